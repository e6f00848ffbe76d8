/*
 * Turns a light state into the camera value by subtracting one and clamping to 0..2, so 0 gives 0
 * and 5 gives 2.
 */
package app.state;

/**
 * Light states 1 off, 2 half, 3 full map to the values 0, 1, 2 sent to the camera.
 */
public final class LedValueUtil {
    public static int toValue(int state) {
        return Math.max(0, Math.min(2, state - 1));
    }
}
