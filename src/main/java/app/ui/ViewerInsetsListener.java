/*
 * Insets listener that grows a bar view by the system inset on one edge. It adds the inset to the
 * stored padding on that edge and sets the view height to the stored extra height plus the same
 * inset, then returns the insets it received. Mode 1 works on the bottom edge, while modes 0, 2
 * and any other value use the top edge.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.graphics.InsetsValues;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

public final class ViewerInsetsListener implements InsetsListener {

    public final int mode;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * Base height of the bar before insets. The inset is added to this value on each pass rather
     * than to the current height, so repeated passes do not accumulate.
     */
    public final int extraHeight;
    public final int left;

    public ViewerInsetsListener(final int left, final int top, final int right, final int bottom, final int extraHeight, final int mode) {
        this.mode = mode;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.extraHeight = extraHeight;
    }

    @Override
    public InsetsState apply(final View view, final InsetsState windowInsets) {
        final int mode = this.mode;
        final int extraHeight = this.extraHeight;
        final int bottom = this.bottom;
        final int right = this.right;
        final int top = this.top;
        final int left = this.left;
        switch (mode) {
            case 0: {
                // status bar insets
                final InsetsValues insets = windowInsets.impl.getInsets(1);
                view.setPadding(left, top + insets.top, right, bottom);
                // The layout params are changed in place and set back, so the view requests a new
                // layout.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Example: an extraHeight of 56 and a top inset of 24 give a height of 80 and top
                // padding of top + 24.
                layoutParams.height = extraHeight + insets.top;
                view.setLayoutParams(layoutParams);
                return windowInsets;
            }
            case 1: {
                // navigation bar insets
                final InsetsValues insets = windowInsets.impl.getInsets(2);
                view.setPadding(left, top, right, bottom + insets.bottom);
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The bottom edge follows the same scheme. An extraHeight of 48 with a bottom
                // inset of 32 gives a height of 80 and bottom padding of bottom + 32.
                layoutParams.height = extraHeight + insets.bottom;
                view.setLayoutParams(layoutParams);
                return windowInsets;
            }
            case 2: {
                final InsetsValues insets = windowInsets.impl.getInsets(1);
                view.setPadding(left, top + insets.top, right, bottom);
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = extraHeight + insets.top;
                view.setLayoutParams(layoutParams);
                return windowInsets;
            }
            default: {
                final InsetsValues insets = windowInsets.impl.getInsets(1);
                view.setPadding(left, top + insets.top, right, bottom);
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = extraHeight + insets.top;
                view.setLayoutParams(layoutParams);
                return windowInsets;
            }
        }
    }
}
