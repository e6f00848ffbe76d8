// Compile-only stand-in for the ExoPlayer RTSP keep-alive monitor.
package rtsp;

import android.os.Handler;

public class KeepAliveMonitor implements Runnable {
    public boolean started;
    public Handler handler;

    public KeepAliveMonitor(RtspClient client) {
    }

    @Override
    public void run() {
    }
}
