// Compile-only stand-in for the ExoPlayer RTSP track timing.
package rtsp;

import android.net.Uri;

import collect.ArrayFixedList;

public class TrackTiming {
    public static ArrayFixedList parseTrackTimings(Uri sessionUri, String rtpInfo) {
        return null;
    }
}
