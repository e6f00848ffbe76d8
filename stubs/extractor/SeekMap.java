// Compile-only stand-in for the ExoPlayer seek map.
package extractor;

public class SeekMap {
    public long getDurationUs() {
        return 0L;
    }

    public boolean isSeekable() {
        return false;
    }
}
