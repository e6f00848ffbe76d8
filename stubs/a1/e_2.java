// Stand-in for AndroidX SavedStateRegistry: named providers saved into the activity state and restored by key.
package a1;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import state.StateProvider;

public final class e_2 {
    public static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    public final LinkedHashMap<String, StateProvider> a = new LinkedHashMap<>();
    public Bundle b;

    public final void f(String key, StateProvider provider) {
        if (this.a.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        this.a.put(key, provider);
    }

    public final Bundle consumeRestoredStateForKey(String key) {
        if (this.b == null) {
            return null;
        }
        Bundle state = this.b.getBundle(key);
        this.b.remove(key);
        return state;
    }

    public final void restore(Bundle savedInstanceState) {
        this.b = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public final void save(Bundle outState) {
        Bundle state = new Bundle();
        if (this.b != null) {
            state.putAll(this.b);
        }
        for (Map.Entry<String, StateProvider> entry : this.a.entrySet()) {
            state.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        if (!state.isEmpty()) {
            outState.putBundle(KEY, state);
        }
    }
}
