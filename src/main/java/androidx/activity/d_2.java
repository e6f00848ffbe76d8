/*
 * Callback that, when invoked, calls reportFullyDrawn on the activity it was built with and
 * returns null.
 */
package androidx.activity;

import base.BaseActivity;
import functions.Callback;

public final class d_2 implements Callback {
    public final BaseActivity d;

    public d_2(BaseActivity activity) {
        this.d = activity;
    }

    @Override
    public final Object invoke() {
        this.d.reportFullyDrawn();
        return null;
    }
}
