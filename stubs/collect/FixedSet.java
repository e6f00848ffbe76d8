// Compile-only stand-in for an immutable set.
package collect;

import java.util.Iterator;

public class FixedSet {
    public Iterator unmodifiableIterator() {
        return null;
    }
}
