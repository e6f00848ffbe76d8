// Stand-in for ExoPlayer MediaItem.ClippingConfiguration (no clipping).
package media;

public final class ClipSettings {
    public ClipSettings(ClipBuilder builder) {
    }
}
