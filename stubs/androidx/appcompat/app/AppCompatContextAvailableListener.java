// Stand-in for AppCompatActivity's context-available listener: consumes the delegate state and applies app locales below API 33.
package androidx.appcompat.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.os.LocaleListCompat;

import functions.Callback;

public final class AppCompatContextAvailableListener implements Callback {
    public final AppCompatActivity activity;

    public AppCompatContextAvailableListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The restored state is dropped, unlike AppCompat, which hands it to the delegate's
        // onCreate.
        this.activity.savedStateRegistryController.savedStateRegistry.consumeRestoredStateForKey("androidx:appcompat");
        LocaleListCompat locales = AppCompatDelegate.requestedAppLocales;
        if (Build.VERSION.SDK_INT < 33 && locales != null) {
            Resources res = this.activity.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocales(locales.impl.localeList);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return null;
    }
}
