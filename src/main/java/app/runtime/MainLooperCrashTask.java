/*
 * Runnable whose mode picks one action: 0 keeps the current thread's looper running through
 * uncaught exceptions, while 1 and any other value send a crash-notice message to mainHandler.
 * Mode 0 reports each caught exception by posting a mode-2 task, which takes the default branch
 * with the main-thread notice. SubThreadCrashHandler posts mode 1.
 */
package app.runtime;

import android.os.Looper;
import android.os.Message;

public final class MainLooperCrashTask implements Runnable {
    public final int mode;

    public MainLooperCrashTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Keep the main looper running after uncaught exceptions
                while (true) {
                    try {
                        // loop() returns only if this thread's looper quits or throws, and the
                        // outer loop then enters it again.
                        Looper.loop();
                    } catch (Throwable e) {
                        AppLog.logError("未捕获的主线程异常: " + e.getMessage(), null);
                        // Posting queues the notice, which runs once loop() is re-entered.
                        MainThreadHandler.mainHandler.post(new MainLooperCrashTask(2));
                    }
                }
            case 1: {
                Message message = Message.obtain();
                message.obj = "子线程异常，请查看日志！";
                MainThreadHandler.mainHandler.sendMessage(message);
                return;
            }
            default: {
                Message message = Message.obtain();
                message.obj = "主线程异常，请查看日志！";
                MainThreadHandler.mainHandler.sendMessage(message);
                return;
            }
        }
    }
}
