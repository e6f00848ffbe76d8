// Compile-only stand-in for the ExoPlayer RTSP headers.
package rtsp;

import app.core.SensorControlManager;

import collect.FixedListMultimap;

public class RtspHeaders {
    public FixedListMultimap namesAndValues;

    public RtspHeaders(SensorControlManager builder) {
    }

    /**
     * Always null here, whatever headers were given, whereas ExoPlayer's RtspHeaders gives the
     * value stored under the name.
     */
    public String get(String name) {
        return null;
    }

    public static String canonicalName(String name) {
        return name;
    }
}
