// Stand-in for AppCompatActivity's saved-state provider: the AppCompat delegate keeps no instance state here.
package androidx.appcompat.app;

import android.os.Bundle;

import state.StateProvider;

public final class AppCompatSavedStateProvider implements StateProvider {
    public final AppCompatActivity activity;

    public AppCompatSavedStateProvider(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bundle saveState() {
        return new Bundle();
    }
}
