// Compile-only stand-in for an immutable map.
package collect;

public class FixedMap {
    public static FixedMap EMPTY;

    public FixedSet keySet() {
        return null;
    }
}
