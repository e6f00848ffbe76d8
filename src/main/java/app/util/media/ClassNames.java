package app.util.media;

public abstract class ClassNames extends StringsBase {

    public static String substringAfterLast(final String str) {
        final char delimiter = '.';
        checks.TextChecks.checkNotNullParameter(str, "<this>");
        checks.TextChecks.checkNotNullParameter(str, "missingDelimiterValue");
        // Searching back from the last index finds the final dot. With no dot the input comes back
        // whole; "a.b.C" gives "C".
        int index = str.lastIndexOf(delimiter, str.length() - 1);
        if (index == -1) {
            return str;
        } else {
            String substring = str.substring(index + 1, str.length());
            checks.TextChecks.checkNotNullValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            return substring;
        }
    }
}
