// Compile-only stand-in for the ExoPlayer progressive media period.
package source;

import extractor.SeekMap;

/**
 * Period fields only; maybeFinishPrepare does nothing here.
 */
public class ProgressivePeriod {
    public SeekMap seekMap;
    public Object icyHeaders;
    public long durationUs;
    public boolean isLengthKnown, isLive, prepared;
    public int dataType;
    public Listener listener;

    public void maybeFinishPrepare() {
    }

    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }
}
