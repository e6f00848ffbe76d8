/*
 * Looper message printer that times each dispatched message. Looper prints a Dispatching line
 * before each message and a Finished line after it. The first stamps the start time and starts a
 * TaskWatchdogThread with slowThresholdMs. The second interrupts that thread and logs the elapsed
 * time, as a warning above the threshold or as debug otherwise. Every line is still passed on to
 * LogPrinter.
 */
package app.runtime;

import android.util.LogPrinter;

import watchdog.TaskWatchdogThread;

public final class TaskTimingPrinter extends LogPrinter {
    public static final int DEFAULT_PRIORITY = 0;
    public long dispatchStartMillis;
    public int slowThresholdMs;
    public TaskWatchdogThread watchdogThread;

    public TaskTimingPrinter(int priority, String logTag) {
        super(priority, logTag);
    }

    @Override
    public final void println(String x) {
        if (x.startsWith(">>>>> Dispatching to")) {
            this.dispatchStartMillis = System.currentTimeMillis();
            TaskWatchdogThread taskWatchdogThread = new TaskWatchdogThread(this.slowThresholdMs);
            taskWatchdogThread.start();
            // Only the latest watchdog is kept, and it is the one interrupted at the next Finished
            // line.
            this.watchdogThread = taskWatchdogThread;
        } else if (x.startsWith("<<<<< Finished to")) {
            long currentTimeMillis = System.currentTimeMillis() - this.dispatchStartMillis;
            Thread thread = this.watchdogThread;
            if (thread != null) {
                thread.interrupt();
            }
            // Example: with a threshold of 200, 350 ms elapsed logs a warning, while 150 ms or
            // exactly 200 ms logs debug.
            if (currentTimeMillis > this.slowThresholdMs) {
                AppLog.logWarning("Task time exceeded: " + currentTimeMillis + " ms");
            } else {
                AppLog.logDebug("Task finished in: " + currentTimeMillis + " ms");
            }
        }
        super.println(x);
    }
}
