// Compile-only stand-in for the ExoPlayer track format.
package player;

public class TrackFormat {
}
