// Compile-only stand-in for the ExoPlayer unseekable seek map.
package extractor;

public class UnseekableSeekMap extends SeekMap {
    /**
     * The duration is dropped, so getDurationUs() gives 0. ExoPlayer's SeekMap.Unseekable returns
     * the duration it was made with.
     */
    public UnseekableSeekMap(long durationUs) {
    }
}
