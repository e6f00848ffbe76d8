/*
 * Collects a content view and creates an AppDialog with it; create does not show the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public final class DialogBuilder {
    public final Context context;
    /**
     * Null until setView is called, and create passes it on unchanged.
     */
    public View view;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(context);
        dialog.setView(view);
        return dialog;
    }
}
