/*
 * Returns the part of a string after its last '.', or the whole string when it contains no '.'.
 * For example, "android.view.View" gives "View".
 */
package app.util.media;

public abstract class ClassNames extends StringsBase {

    public static String substringAfterLast(final String str) {
        final char delimiter = '.';
        app.checks.TextChecks.checkNotNull(str, "<this>");
        app.checks.TextChecks.checkNotNull(str, "missingDelimiterValue");
        // Searching backward from the last index covers the whole string, just as
        // lastIndexOf(char) would.
        int index = str.lastIndexOf(delimiter, str.length() - 1);
        if (index == -1) {
            return str;
        } else {
            String substring = str.substring(index + 1, str.length());
            app.checks.TextChecks.checkNotNull(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            return substring;
        }
    }
}
