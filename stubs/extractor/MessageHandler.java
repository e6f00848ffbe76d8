// Compile-only stand-in for the ExoPlayer RTSP message listener.
package extractor;

import rtsp.RtspHeaders;

public class MessageHandler {
    public Object owner;

    public MessageHandler(RtspHeaders headers, int status, Object sessionDescription) {
    }

    public void onDescribeResponse(MessageHandler response) {
    }

    public void onPauseResponse() {
    }
}
