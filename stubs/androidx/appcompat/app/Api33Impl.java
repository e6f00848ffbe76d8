// Stand-in for AndroidX API 33 helper: sets the application locales on the LocaleManager.
package androidx.appcompat.app;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class Api33Impl {
    public static void localeManagerSetApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
