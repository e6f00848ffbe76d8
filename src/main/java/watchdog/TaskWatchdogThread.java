/*
 * A Thread subclass whose constructor takes an int threshold.
 */
package watchdog;

public final class TaskWatchdogThread extends Thread {
    public TaskWatchdogThread(int thresholdMs) {
    }
}
