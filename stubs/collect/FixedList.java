// Compile-only stand-in for an immutable list.
package collect;

import java.util.AbstractList;
import java.util.Collection;

public abstract class FixedList extends AbstractList {
    public static FixedListIterator EMPTY_ITERATOR;

    public static FixedList copyOf(Collection elements) {
        return null;
    }
}
