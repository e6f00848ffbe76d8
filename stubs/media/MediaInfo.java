// Stand-in for ExoPlayer MediaItem.RequestMetadata (empty).
package media;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();
}
