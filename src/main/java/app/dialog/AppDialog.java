/*
 * A plain AlertDialog subclass that DialogBuilder creates with a custom view.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialog extends AlertDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
