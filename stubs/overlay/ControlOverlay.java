// Stand-in for a merged view-overlay holder (compile-only).
package overlay;

public final class ControlOverlay {
    public Listener listener;

    public interface Listener {
        void fire();
    }
}
