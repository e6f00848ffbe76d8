// Compile-only stand-in for a Supplier.
package util;

public interface ValueSource {
    Object getValue();
}
