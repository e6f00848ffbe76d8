// Stand-in for AndroidX LocaleListCompat over the platform LocaleList.
package g0;

import android.os.LocaleList;

public final class f_2 {
    public final LocaleListImpl a;

    public f_2(LocaleList list) {
        this.a = new LocaleListImpl(list);
    }

    public static f_2 a(String tags) {
        return new f_2(LocaleList.forLanguageTags(tags));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof f_2 && this.a.a.equals(((f_2) other).a.a);
    }

    @Override
    public int hashCode() {
        return this.a.a.hashCode();
    }
}
