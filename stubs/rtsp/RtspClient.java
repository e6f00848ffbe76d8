// Compile-only stand-in for the ExoPlayer RTSP client.
package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import app.core.SensorControlManager;
import app.privodex.MessageSender;

import collect.FixedList;

/**
 * RTSP client fields only; dispatchError and setupNextTrack do nothing here.
 */
public class RtspClient {
    public MessageSender messageSender;
    public SparseArray pendingRequests;
    public SensorControlManager sessionInfoListener;
    public KeepAliveMonitor keepAliveMonitor;
    public Uri uri;
    public String sessionId, userAgent;
    public int rtspState;
    public long pendingSeekPositionUs;
    public PlaybackListener playbackListener;
    public Object authUserInfo;
    public boolean receivedAuthorizationRequest;
    public AuthInfo authInfo;
    public MessageWriter messageChannel;

    public static void dispatchError(RtspClient client, Throwable error) {
    }

    public void setupNextTrack() {
    }

    public interface PlaybackListener {
        void onPlaybackStarted(long startPositionUs, FixedList trackTimings);
    }

    public static class AuthInfo {
        public int mechanism;
    }
}
