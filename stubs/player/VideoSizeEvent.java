// Compile-only stand-in for a video-size listener event.
package player;

import video.VideoDimensions;

public class VideoSizeEvent {
    public VideoSizeEvent(VideoDimensions videoSize) {
    }
}
