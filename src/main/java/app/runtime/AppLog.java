/*
 * Static debug, warning and error log calls shared by the runtime and UI code.
 */
package app.runtime;

public final class AppLog {
    public static void logDebug(String message) {
    }

    public static void logError(String message, Throwable th) {
    }

    public static void logWarning(String message) {
    }
}
