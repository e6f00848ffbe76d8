// Compile-only stand-in for the ExoPlayer RTSP playback exception.
package source;

public class RtspFailure extends Exception {
    public RtspFailure(String message) {
        super(message);
    }

    public RtspFailure(Throwable cause) {
        super(cause);
    }
}
