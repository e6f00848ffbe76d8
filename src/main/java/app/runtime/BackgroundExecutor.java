/*
 * Shared background thread pool with a bounded queue, whose threads come from
 * AsyncTaskThreadFactory and whose refused tasks go to LoggingRejectPolicy.
 */
package app.runtime;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundExecutor {
    public static final AtomicInteger threadCounter = new AtomicInteger(1);
    /**
     * Core size is cpus-1 clamped to 2..8, and max size is 2*cpus+1; for example, 4 cpus give 3
     * core and 9 max threads. Threads beyond the core start only once the 128-slot queue is full.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 8)),
            Runtime.getRuntime().availableProcessors() * 2 + 1,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128),
            new AsyncTaskThreadFactory(),
            new LoggingRejectPolicy()
    );

    static {
        // Core threads also stop after 30 s idle, so the pool can shrink to zero.
        executor.allowCoreThreadTimeOut(true);
    }
}
