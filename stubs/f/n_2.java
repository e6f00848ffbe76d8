// Stand-in for AndroidX API 33 helper: sets the application locales on the LocaleManager.
package f;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class n_2 {
    public static void b(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
