// Stand-in for AndroidX OnBackPressedDispatcher: the newest enabled callback handles back, else the fallback runs.
package androidx.activity;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import base.BaseActivity;

public final class OnBackPressedDispatcher {
    public final Runnable fallback;
    public final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public final void addCallback(BaseActivity owner, OnBackPressedCallback callback) {
        // Added at once and removed only on destroy, unlike AndroidX, which adds on start and
        // removes on stop.
        this.callbacks.add(callback);
        owner.lifecycleRegistry.addObserver(event -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.callbacks.remove(callback);
            }
        });
    }

    public final void onBackPressed() {
        for (int n = this.callbacks.size() - 1; n >= 0; n--) {
            OnBackPressedCallback callback = this.callbacks.get(n);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        this.fallback.run();
    }
}
