// Stand-in for AndroidX locale helper: parses language tags into a LocaleList.
package androidx.appcompat.app;

import android.os.LocaleList;

public final class Api24Impl {
    public static LocaleList localeListForLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
