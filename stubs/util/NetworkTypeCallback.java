// Compile-only stand-in for the ExoPlayer telephony display-info callback.
package util;

import android.telephony.TelephonyCallback;

public class NetworkTypeCallback extends TelephonyCallback {
    public NetworkTypeCallback(NetworkTypeObserver observer) {
    }
}
