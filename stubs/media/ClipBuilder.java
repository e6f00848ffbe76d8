// Stand-in for ExoPlayer MediaItem.ClippingConfiguration.Builder (no clipping).
package media;

public final class ClipBuilder {
}
