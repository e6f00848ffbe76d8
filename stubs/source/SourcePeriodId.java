// Compile-only stand-in for the ExoPlayer media source period id.
package source;

public class SourcePeriodId extends MediaPeriodId {
}
