// Compile-only stand-in for the ExoPlayer RTSP UDP-unsupported exception.
package rtsp;

import source.RtspFailure;

public class UdpTransportUnsupportedException extends RtspFailure {
    public UdpTransportUnsupportedException(String message) {
        super(message);
    }
}
