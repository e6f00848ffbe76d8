// Compile-only stand-in for an analytics event time.
package analytics;

public class EventTime {
}
