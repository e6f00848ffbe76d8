// Compile-only stand-in for the ExoPlayer media source holder snapshot.
package player;

public class MediaSourceSnapshot {
    public Timeline timeline;
}
