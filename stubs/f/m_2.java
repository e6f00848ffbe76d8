// Stand-in for AndroidX locale helper: parses language tags into a LocaleList.
package f;

import android.os.LocaleList;

public final class m_2 {
    public static LocaleList a(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
