// Stand-in for AppCompat Toolbar: a layout parent for the action bar's custom view.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView d;

    public Toolbar(Context context) {
        super(context);
    }
}
