// Compile-only stand-in for the ExoPlayer playback info update.
package player;

public class PlaybackInfoUpdate {
    public int operationAcks, discontinuityReason, playWhenReadyChangeReason;
    public boolean positionDiscontinuity, hasPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo;
}
