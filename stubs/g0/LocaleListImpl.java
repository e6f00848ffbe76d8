// Stand-in for AndroidX LocaleListCompat's platform implementation.
package g0;

import android.os.LocaleList;

public final class LocaleListImpl {
    public final LocaleList a;

    public LocaleListImpl(LocaleList list) {
        this.a = list;
    }
}
