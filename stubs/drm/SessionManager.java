// Compile-only stand-in for the ExoPlayer DRM session manager.
package drm;

import android.os.Looper;

import java.util.List;

import player.TrackFormat;

/**
 * Session fields only; acquireSession always returns null.
 */
public class SessionManager {
    public int prepareCallsCount;
    public Looper playbackLooper;
    public List preacquiredSessionReferences;

    public Object acquireSession(Looper looper, Object eventDispatcher, TrackFormat format, boolean placeholder) {
        return null;
    }
}
