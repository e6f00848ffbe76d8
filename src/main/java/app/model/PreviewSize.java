/*
 * A mutable width and height pair compared by value, so equal sizes match as map keys and in list
 * lookups.
 */
package app.model;

public class PreviewSize {
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        return o instanceof PreviewSize && ((PreviewSize) o).width == width && ((PreviewSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
