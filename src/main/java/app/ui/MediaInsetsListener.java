/*
 * Insets listener that pads a view by its stored base padding plus the window insets, then returns
 * the same insets object it received.
 */
package app.ui;

import android.view.View;

import app.graphics.InsetsValues;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

public final class MediaInsetsListener implements InsetsListener {

    public final int mode;
    public final int bottom;
    public final int left;
    public final int top;
    public final int right;

    /**
     * The base padding is kept, so each insets pass starts from it instead of adding onto the
     * padding from the previous pass.
     */
    public MediaInsetsListener(final int left, final int top, final int right, final int bottom, final int mode) {
        this.mode = mode;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public InsetsState apply(final View view, final InsetsState windowInsets) {
        final int mode = this.mode;
        final int bottom = this.bottom;
        final int right = this.right;
        final int top = this.top;
        final int left = this.left;
        switch (mode) {
            case 0: {
                // system bar and display cutout insets
                final InsetsValues insets = windowInsets.impl.getInsets(135);
                view.setPadding(left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom);
                return windowInsets;
            }
            // Any mode other than 0 pads only the top and bottom, and left and right stay at their
            // base values. For example, base 8 on all sides with insets of top 24 and bottom 48
            // gives padding 8, 32, 8, 56.
            default: {
                final InsetsValues insets = windowInsets.impl.getInsets(135);
                view.setPadding(left, top + insets.top, right, bottom + insets.bottom);
                return windowInsets;
            }
        }
    }
}
