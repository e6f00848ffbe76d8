// Stand-in for the empty subtitle list ExoPlayer's MediaItem carries.
package drm;

public final class DrmSessionManager {
    public static final DrmSessionManager EMPTY = new DrmSessionManager();
}
