// Compile-only stand-in for an immutable list builder.
package collect;

public class FixedListBuilder {
    public void add(String element) {
    }

    public ArrayFixedList build() {
        return null;
    }
}
