// Compile-only stand-in for the ExoPlayer RTSP session timing.
package rtsp;

public class SessionTiming {
    public static SessionTiming DEFAULT;
    public long startTimeMs;

    public static SessionTiming parse(String range) {
        return null;
    }
}
