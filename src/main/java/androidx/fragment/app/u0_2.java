// The app's merged string helpers: numbered names and LED state names for the log.
package androidx.fragment.app;

public final class u0_2 {
    /**
     * Appends the number to the prefix, so d(3, "cam") gives "cam3".
     */
    public static String d(int number, String prefix) {
        return prefix + number;
    }

    public static String p(int ledState) {
        switch (ledState) {
            case 1:
                return "OFF";
            case 2:
                return "HALF";
            case 3:
                return "FULL";
            // Any value outside 1..3, 0 included, gets the four-letter text null, not a null
            // reference.
            default:
                return "null";
        }
    }
}
