// Stand-in for AppCompatActivity's saved-state provider: the AppCompat delegate keeps no instance state here.
package a1;

import android.os.Bundle;

import state.StateProvider;

public final class a_2 implements StateProvider {
    public final androidx.appcompat.app.AppCompatActivity a;

    public a_2(androidx.appcompat.app.AppCompatActivity activity) {
        this.a = activity;
    }

    @Override
    public final Bundle saveState() {
        return new Bundle();
    }
}
