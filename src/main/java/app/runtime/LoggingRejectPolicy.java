/*
 * Rejection handler for the background pool: it logs the refused task, then throws as the abort
 * policy does.
 */
package app.runtime;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoggingRejectPolicy extends ThreadPoolExecutor.AbortPolicy {
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        AppLog.logError("任务被拒绝执行: " + r, null);
        super.rejectedExecution(r, e);
    }
}
