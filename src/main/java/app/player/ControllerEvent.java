/*
 * Takes a kind and a flag at construction but keeps neither.
 */
package app.player;

// Compile-only: a player listener event (DeferredActionRunnable's default mode).
public final class ControllerEvent {
    public ControllerEvent(int kind, boolean value) {
    }
}
