// Compile-only stand-in for the ExoPlayer SDP parser.
package rtsp;

public class SdpParser {
    public static Object parse(String sdp) {
        return null;
    }
}
