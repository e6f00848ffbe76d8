// Compile-only stand-in for an ExoPlayer RTSP request.
package rtsp;

public class RtspRequest {
    public int method;
    public RtspHeaders headers;
}
