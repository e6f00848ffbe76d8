// Stand-in for the ExoPlayer Util statics.
package util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Unlike ExoPlayer's msToUs, which passes its unset-time marker through unchanged, every value
     * is multiplied here, and that marker overflows.
     */
    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }
}
