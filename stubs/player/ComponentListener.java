// Compile-only stand-in for the ExoPlayer player's component listener.
package player;

import media.PlayerController;

public class ComponentListener {
    public PlayerController player;
}
