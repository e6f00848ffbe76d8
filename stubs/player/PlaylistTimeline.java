// Compile-only stand-in for the ExoPlayer playlist timeline.
package player;

public class PlaylistTimeline extends Timeline {
    public Timeline[] timelines;
}
