// Stand-in for ExoPlayer.Builder: holds the context the player is built with.
package media;

import android.content.Context;

public final class PlayerBuilder {
    public final Context context;
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
