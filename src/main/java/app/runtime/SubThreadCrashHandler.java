/*
 * Uncaught-exception handler for worker threads: it logs the message, then posts a mode-1
 * MainLooperCrashTask so the notice is sent from the main thread.
 */
package app.runtime;

public final class SubThreadCrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppLog.logError("未捕获的子线程异常: " + throwable.getMessage(), null);
        MainThreadHandler.mainHandler.post(new MainLooperCrashTask(1));
    }
}
