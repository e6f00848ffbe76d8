// Stand-in for AndroidX AppCompatActivity: the support action bar and the app-locale delegate bookkeeping.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import base.BaseActivity;

public class AppCompatActivity extends BaseActivity {
    public WindowDecorActionBar actionBar;

    public final WindowDecorActionBar getSupportActionBar() {
        ActionBar bar = getActionBar();
        if (this.actionBar == null && bar != null) {
            this.actionBar = new WindowDecorActionBar(bar);
        }
        return this.actionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (AppCompatDelegate.activityDelegatesLock) {
            // Tracks the activity itself, unlike AppCompat, which tracks its delegate objects.
            AppCompatDelegate.activityDelegates.add(new WeakReference<>(this));
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (AppCompatDelegate.activityDelegatesLock) {
            AppCompatDelegate.activityDelegates.removeIf(ref -> ref.get() == null || ref.get() == this);
        }
        super.onDestroy();
    }
}
