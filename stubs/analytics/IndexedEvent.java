// Compile-only stand-in for an analytics event lambda.
package analytics;

public class IndexedEvent {
    public IndexedEvent(int kind) {
    }
}
