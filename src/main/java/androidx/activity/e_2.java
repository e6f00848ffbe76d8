/*
 * State provider whose kind, fixed at construction, decides what saveState does for its activity.
 * Kind 0 packs the activity result registry's request codes, registered keys, launched keys and a
 * clone of its pending results into a new Bundle. Any other kind calls BaseActivity.markState on
 * the fragment manager until it returns false, then moves the lifecycle to ON_STOP and returns an
 * empty Bundle.
 */
package androidx.activity;

import android.os.Bundle;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import state.StateProvider;

public final class e_2 implements StateProvider {
    public final int a;
    public final BaseActivity b;

    public e_2(BaseActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0: {
                Bundle bundle = new Bundle();
                androidx.activity.result.ActivityResultRegistry registry = this.b.resultRegistry;
                HashMap hashMap = registry.keyToRc;
                // The values list and the key list are read from the same HashMap with no change
                // in between, so they share one iteration order and line up index for index.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(hashMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(hashMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(registry.launchedKeys));
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.pendingResults.clone());
                return bundle;
            }
            default: {
                BaseActivity activity;
                // The loop repeats for as long as markState returns true, and the activity is
                // reread on each pass; ON_STOP is only sent after it returns false.
                do {
                    activity = this.b;
                } while (BaseActivity.markState(activity.fragments.host.fragmentManager));
                activity.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                return new Bundle();
            }
        }
    }
}
