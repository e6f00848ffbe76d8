// Compile-only stand-in for the ExoPlayer audio capabilities receiver.
package capabilities;

public class CapabilitiesMonitor {
    public static void onCapabilitiesChanged(CapabilitiesMonitor monitor, Capabilities capabilities) {
    }
}
