// Compile-only stand-in for the ExoPlayer renderer event dispatcher.
package audio;

import player.ComponentListener;

public class RendererEventRelay {
    public ComponentListener listener;
}
