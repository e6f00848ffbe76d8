// Compile-only stand-in for an unmodifiable list iterator.
package collect;

public class FixedListIterator {
}
