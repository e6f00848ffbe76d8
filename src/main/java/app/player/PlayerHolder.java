/*
 * Holds a reference to a PlayerController and declares no behaviour.
 */
package app.player;

import media.PlayerController;

// Compile-only: the player's component listener (DeferredActionRunnable's default mode).
public final class PlayerHolder {
    public PlayerController controller;
}
