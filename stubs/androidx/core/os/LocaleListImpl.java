// Stand-in for AndroidX LocaleListCompat's platform implementation.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListImpl(LocaleList list) {
        this.localeList = list;
    }
}
