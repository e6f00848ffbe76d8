/*
 * Returns the language chosen for the app, falling back to the first locale of the device
 * configuration.
 */
package app.common;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * The app's current language: the application locales when set, else the configuration's.
 */
public final class LocaleHelper {
    public static Locale getLocale(Context context) {
        // From API 33 the system LocaleManager keeps per-app locales; on earlier versions the
        // locales requested through AppCompatDelegate are read instead.
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleList locales = context.getSystemService(LocaleManager.class).getApplicationLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
        } else if (AppCompatDelegate.requestedAppLocales != null && !AppCompatDelegate.requestedAppLocales.impl.localeList.isEmpty()) {
            return AppCompatDelegate.requestedAppLocales.impl.localeList.get(0);
        }
        // Reached on either path when no per-app locale is set.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
