// The app's OnBackPressedCallback, merged by kind: 0 pops the fragment back stack, 1 leaves
// MediaActivity's multi-select. enabledChangedCallback is told when enabled changes.
package androidx.activity;

import androidx.fragment.app.FragmentManager;

import com.teltaro.icamera.MediaActivity;

import functions.Callback;

public final class OnBackPressedCallback {
    public final Object owner;
    /**
     * Fixed at construction and decides how owner is cast in handleOnBackPressed, so owner must be
     * a FragmentManager for 0 and a MediaActivity for any other value.
     */
    public final int kind;
    public boolean enabled;
    public Callback enabledChangedCallback;

    public OnBackPressedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Every kind other than 0 takes the MediaActivity branch, so an owner of the wrong type fails
     * with ClassCastException at the first back press, not when the callback is built.
     */
    public final void handleOnBackPressed() {
        if (this.kind == 0) {
            ((FragmentManager) this.owner).popBackStack();
        } else {
            ((MediaActivity) this.owner).exitMultiSelect();
        }
    }
}
