/*
 * Thread factory for the BackgroundExecutor pool: each new thread is named from the shared
 * counter's next value plus a fixed label.
 */
package app.runtime;

import androidx.fragment.app.u0_2;

import java.util.concurrent.ThreadFactory;

public final class AsyncTaskThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, u0_2.d(BackgroundExecutor.threadCounter.getAndIncrement(), "AsyncTask #"));
    }
}
