package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.teltaro.icamera.VideoPlayerActivity;

import d0.c_2;
import k0.k1;
import k0.o_2;

/**
 * Spreads the system insets over the player. The sides pad the root view, the top pads topBar and
 * the bottom pads bottomBar.
 */
public final class PlayerInsetsListener implements o_2 {
    public final VideoPlayerActivity activity;
    public final int topInset;
    public final int bottomInset;

    public PlayerInsetsListener(VideoPlayerActivity activity, int i, int i2) {
        this.activity = activity;
        this.topInset = i;
        this.bottomInset = i2;
    }

    @Override
    public final k1 i(View view, k1 windowInsetsCompat) {
        // 135: system bars and display cutout
        c_2 systemInsets = windowInsetsCompat.a.g(135);
        view.setPadding(systemInsets.a, 0, systemInsets.c, 0);
        VideoPlayerActivity activity = this.activity;
        View topBar = activity.topBar;
        int top = systemInsets.b;
        topBar.setPadding(0, top, 0, 0);
        // Bar height is its base height plus the inset, e.g. 56 + 24 = 80.
        int topHeight = this.topInset + top;
        ViewGroup.LayoutParams topParams = topBar.getLayoutParams();
        // Layout params are reassigned only on change, so repeated inset passes don't request
        // layout each time.
        if (topParams.height != topHeight) {
            topParams.height = topHeight;
            topBar.setLayoutParams(topParams);
        }
        View bottomBar = activity.bottomBar;
        int bottom = systemInsets.d;
        bottomBar.setPadding(0, 0, 0, bottom);
        int bottomHeight = this.bottomInset + bottom;
        ViewGroup.LayoutParams bottomParams = bottomBar.getLayoutParams();
        if (bottomParams.height != bottomHeight) {
            bottomParams.height = bottomHeight;
            bottomBar.setLayoutParams(bottomParams);
        }
        // Insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }
}
