/*
 * Window insets listener for the video player. The root view takes the system bar and cutout
 * insets only as side padding. The top and bottom bars take the top and bottom insets as padding
 * and grow by the same amount over their base heights, so their content keeps its size.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.teltaro.icamera.VideoPlayerActivity;

import app.graphics.InsetsValues;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

public final class PlayerInsetsListener implements InsetsListener {
    public final VideoPlayerActivity activity;
    public final int topInset;
    public final int bottomInset;

    /**
     * i and i2 are the base heights of the top and bottom bars before insets.
     */
    public PlayerInsetsListener(VideoPlayerActivity activity, int i, int i2) {
        this.activity = activity;
        this.topInset = i;
        this.bottomInset = i2;
    }

    @Override
    public final InsetsState apply(View view, InsetsState windowInsetsCompat) {
        // 135: system bars and display cutout
        InsetsValues systemInsets = windowInsetsCompat.impl.getInsetsIgnoringVisibility(135);
        view.setPadding(systemInsets.left, 0, systemInsets.right, 0);
        VideoPlayerActivity activity = this.activity;
        View topBar = activity.topLayout;
        int top = systemInsets.top;
        topBar.setPadding(0, top, 0, 0);
        // Example: a base of 48 and a 24 px status bar give a 72 px top bar, whose 24 px padding
        // leaves 48 for content.
        int topHeight = this.topInset + top;
        ViewGroup.LayoutParams topParams = topBar.getLayoutParams();
        // Layout params are set only when the height changes, since setLayoutParams requests a new
        // layout.
        if (topParams.height != topHeight) {
            topParams.height = topHeight;
            topBar.setLayoutParams(topParams);
        }
        View bottomBar = activity.mediaController;
        int bottom = systemInsets.bottom;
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
