// Compile-only stand-in for a serial executor.
package executor;

public class SerialTaskQueue {
    public void scheduleNext() {
    }
}
