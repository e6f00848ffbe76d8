// Stand-in for ExoPlayer MediaItem: only the local configuration (the Uri) is kept.
package media;

public final class MediaEntry {
    public final SourceSpec source;

    public MediaEntry(String id, ClipSettings clip, SourceSpec source, TimingConfig timing, MediaMetadataHolder metadata, MediaInfo info) {
        this.source = source;
    }
}
