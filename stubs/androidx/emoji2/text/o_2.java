// Stand-in for R8-merged AndroidX helpers: a view's keyboard controller, kind 21 the popup menu's
// menu callback, kind 26 the input-content wrapper.
package androidx.emoji2.text;

import android.view.MenuItem;
import android.view.View;

import app.menu.MenuModel;

public final class o_2 implements MenuModel.Callback {
    public final int kind;
    /** The wrapped object: the view, the popup holder or the content info. */
    public Object e;

    public o_2(View view) {
        this.e = view;
        this.kind = 0;
    }

    public o_2(Object wrapped, int kind) {
        this.e = wrapped;
        this.kind = kind;
    }

    /** The popup holder has no item listener of its own, so the entry's listener handles the click. */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }
}
