// The app's OnBackPressedCallback, merged by kind: 0 pops the fragment back stack, 1 leaves
// MediaActivity's multi-select. a is enabled; c is told when a changes.
package androidx.fragment.app;

import com.teltaro.icamera.MediaActivity;

import functions.Callback;

public final class a0_2 {
    public final Object b;
    public final int d;
    public boolean a;
    public Callback c;

    public a0_2(Object owner, int kind) {
        this.b = owner;
        this.d = kind;
    }

    public final void handleOnBackPressed() {
        if (this.d == 0) {
            ((i0_2) this.b).popBackStack();
        } else {
            ((MediaActivity) this.b).exitMultiSelect();
        }
    }
}
