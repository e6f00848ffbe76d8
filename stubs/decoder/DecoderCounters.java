// Compile-only stand-in for the ExoPlayer decoder counters.
package decoder;

public class DecoderCounters {
}
