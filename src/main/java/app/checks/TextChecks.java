/*
 * Throws NullPointerException naming the value when a required argument is null.
 */
package app.checks;

/**
 * Null checks for values that must be present.
 */
public final class TextChecks {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
