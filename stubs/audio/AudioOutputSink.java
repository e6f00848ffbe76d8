// Compile-only stand-in for the ExoPlayer audio sink's release statics.
package audio;

import java.util.concurrent.ExecutorService;

public class AudioOutputSink {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
