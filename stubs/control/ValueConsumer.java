// Compile-only stand-in for a consumer.
package control;

public interface ValueConsumer {
    void accept(Object value);
}
