// Compile-only stand-in for the ExoPlayer playback info.
package player;

import source.MediaPeriodId;

public class PlaybackInfo {
    public Timeline timeline;
    public MediaPeriodId periodId;
    public long discontinuityStartPositionUs, positionUs;
}
