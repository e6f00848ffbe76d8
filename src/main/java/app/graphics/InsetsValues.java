/*
 * Unchanging left, top, right and bottom insets in pixels, which IndexedListener reads to pad
 * views.
 */
package app.graphics;

/** Pixel insets of the four sides. */
public final class InsetsValues {
    public final int left, top, right, bottom;

    public InsetsValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
