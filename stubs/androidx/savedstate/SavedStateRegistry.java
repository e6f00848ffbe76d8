// Stand-in for AndroidX SavedStateRegistry: named providers saved into the activity state and restored by key.
package androidx.savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import state.StateProvider;

public final class SavedStateRegistry {
    public static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    public final LinkedHashMap<String, StateProvider> providers = new LinkedHashMap<>();
    public Bundle restoredState;

    public final void registerSavedStateProvider(String key, StateProvider provider) {
        if (this.providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        this.providers.put(key, provider);
    }

    public final Bundle consumeRestoredStateForKey(String key) {
        // Before restore this returns null; AndroidX throws IllegalStateException when called
        // before the registry is restored.
        if (this.restoredState == null) {
            return null;
        }
        Bundle state = this.restoredState.getBundle(key);
        this.restoredState.remove(key);
        return state;
    }

    public final void restore(Bundle savedInstanceState) {
        this.restoredState = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public final void save(Bundle outState) {
        Bundle state = new Bundle();
        if (this.restoredState != null) {
            state.putAll(this.restoredState);
        }
        for (Map.Entry<String, StateProvider> entry : this.providers.entrySet()) {
            state.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        if (!state.isEmpty()) {
            outState.putBundle(KEY, state);
        }
    }
}
