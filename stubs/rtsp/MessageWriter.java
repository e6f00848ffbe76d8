// Compile-only stand-in for the ExoPlayer RTSP message channel sender.
package rtsp;

import java.io.OutputStream;
import java.util.List;

public class MessageWriter {
    public OutputStream outputStream;

    public void send(List message) {
    }
}
