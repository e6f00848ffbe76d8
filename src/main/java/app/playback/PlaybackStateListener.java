/*
 * Holds a reference to a PlayerHolder and nothing else.
 */
package app.playback;

import app.player.PlayerHolder;

// Compile-only: the renderer event dispatcher (DeferredActionRunnable's default mode).
public final class PlaybackStateListener {
    public PlayerHolder player;
}
