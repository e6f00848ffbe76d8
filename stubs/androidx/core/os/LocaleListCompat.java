// Stand-in for AndroidX LocaleListCompat over the platform LocaleList.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
    public final LocaleListImpl impl;

    public LocaleListCompat(LocaleList list) {
        this.impl = new LocaleListImpl(list);
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        return new LocaleListCompat(LocaleList.forLanguageTags(tags));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListCompat && this.impl.localeList.equals(((LocaleListCompat) other).impl.localeList);
    }

    @Override
    public int hashCode() {
        return this.impl.localeList.hashCode();
    }
}
