// Compile-only stand-in for a float size.
package geometry;

public class FloatSize {
    public final float width, height;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
