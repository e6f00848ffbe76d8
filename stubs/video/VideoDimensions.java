// Compile-only stand-in for the ExoPlayer video size.
package video;

public class VideoDimensions {
}
