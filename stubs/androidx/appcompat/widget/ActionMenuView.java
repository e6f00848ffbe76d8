// Stand-in for AppCompat ActionMenuView (compile-only).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public widget.MenuPresenter w;

    public ActionMenuView(Context context) {
        super(context);
    }
}
