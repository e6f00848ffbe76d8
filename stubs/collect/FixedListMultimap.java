// Compile-only stand-in for an immutable list multimap.
package collect;

public class FixedListMultimap {
    public FixedMap map;

    public FixedList valuesOf(String key) {
        return null;
    }
}
