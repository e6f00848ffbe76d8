// Compile-only stand-in for the ExoPlayer HLS media playlist bundle.
package playlist;

import android.net.Uri;

public class PlaylistBundle {
    public boolean loadPending;

    public void loadPlaylistImmediately(Uri uri) {
    }
}
