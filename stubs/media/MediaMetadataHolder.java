// Stand-in for ExoPlayer MediaMetadata (empty).
package media;

public final class MediaMetadataHolder {
    public static final MediaMetadataHolder EMPTY = new MediaMetadataHolder();
}
