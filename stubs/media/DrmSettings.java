// Stand-in for ExoPlayer MediaItem.DrmConfiguration (never built: no scheme is set).
package media;

public final class DrmSettings {
    public DrmSettings(DrmBuilder builder) {
    }
}
