// Compile-only stand-in for an array-backed immutable list.
package collect;

public abstract class ArrayFixedList extends FixedList {
    public static ArrayFixedList EMPTY;
}
