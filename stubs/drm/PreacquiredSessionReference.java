// Compile-only stand-in for the ExoPlayer DRM preacquired session reference.
package drm;

public class PreacquiredSessionReference {
    public SessionManager sessionManager;
    public boolean isReleased;
    public Object session, eventDispatcher;
}
