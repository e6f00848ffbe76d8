/*
 * A dismiss listener that keeps a holder object and a kind number; its onDismiss takes no action
 * for any kind.
 */
package app.menu;

import android.widget.PopupWindow;

/** Kind 1: the camera popup's dismiss hook; its holder keeps no dismiss listener to tell. */
public final class PopupDismissCallback implements PopupWindow.OnDismissListener {
    public final Object holder;
    public final int kind;

    public PopupDismissCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
    }
}
