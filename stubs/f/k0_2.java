// Stand-in for AppCompat's WindowDecorActionBar over the platform ActionBar.
package f;

import android.app.ActionBar;
import android.content.Context;

import androidx.appcompat.widget.ActionBarContainer;

public final class k0_2 {
    public final ActionBar p;
    public final ActionBarContainer q;
    public final l.c3_2 r;

    public k0_2(ActionBar bar) {
        this.p = bar;
        this.q = new ActionBarContainer(bar);
        this.r = new l.c3_2(bar);
    }

    public final void a0(int options, int mask) {
        this.p.setDisplayOptions(options, mask);
    }

    public final Context Y() {
        return this.p.getThemedContext();
    }
}
