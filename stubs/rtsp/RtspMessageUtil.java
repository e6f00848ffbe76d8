// Compile-only stand-in for the ExoPlayer RTSP message helpers.
package rtsp;

import android.net.Uri;

import androidx.emoji2.text.s_2;

import java.util.Collection;
import java.util.regex.Pattern;

public class RtspMessageUtil {
    public static Pattern STATUS_LINE_PATTERN, REQUEST_LINE_PATTERN;
    public static String LINE_SEPARATOR;

    public static Collection parsePublicHeader(String header) {
        return null;
    }

    public static s_2 parseSessionHeader(String header) {
        return null;
    }

    public static String methodName(int method) {
        return null;
    }

    public static RtspClient.AuthInfo parseWwwAuthenticate(String header) {
        return null;
    }

    /**
     * Returns the Uri unchanged, whereas ExoPlayer's version strips any user info from it.
     */
    public static Uri removeUserInfo(Uri uri) {
        return uri;
    }

    public static Object parseUserInfo(Uri uri) {
        return null;
    }

    public static int parseMethod(String method) {
        return 0;
    }
}
