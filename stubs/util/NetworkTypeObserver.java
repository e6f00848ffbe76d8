// Compile-only stand-in for the ExoPlayer NetworkTypeObserver.
package util;

public class NetworkTypeObserver {
    public static void updateNetworkType(NetworkTypeObserver observer, int networkType) {
    }
}
