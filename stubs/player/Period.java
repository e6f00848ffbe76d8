// Compile-only stand-in for the ExoPlayer timeline period.
package player;

public class Period {
    public long positionInWindowUs;
}
