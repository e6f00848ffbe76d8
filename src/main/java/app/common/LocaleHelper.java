package app.common;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's current language: the application locales when set, else the configuration's.
 */
public final class LocaleHelper {
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleList locales = context.getSystemService(LocaleManager.class).getApplicationLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
        } else if (f.q_2.f_3 != null && !f.q_2.f_3.a.a.isEmpty()) {
            return f.q_2.f_3.a.a.get(0);
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
