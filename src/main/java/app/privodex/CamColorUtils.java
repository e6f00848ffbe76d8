/*
 * Exposes a white point, an XYZ to RGB matrix and a background luminance through static members.
 */
package app.privodex;

// Compile-only: colour constants for ViewingConditions, which nothing loads.
public final class CamColorUtils {
    public static float[] WHITE_POINT;
    public static float[][] XYZ_TO_RGB;

    public static float backgroundY() {
        return 0f;
    }
}
