package app.ui;

import android.view.View;

import k0.k1;

/**
 * Adds system bar and cutout insets to fixed base padding, so repeated dispatch never stacks. Mode
 * 0 pads all four sides, and other modes pad only the top and bottom.
 */
public final class MediaInsetsListener implements k0.o_2 {

    public final int mode;
    public final int bottom;
    public final int left;
    public final int top;
    public final int right;

    public MediaInsetsListener(final int left, final int top, final int right, final int bottom, final int mode) {
        this.mode = mode;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public k1 i(final View view, final k1 windowInsets) {
        final int mode = this.mode;
        final int bottom = this.bottom;
        final int right = this.right;
        final int top = this.top;
        final int left = this.left;
        switch (mode) {
            case 0: {
                // system bar and display cutout insets
                final d0.c_2 insets = windowInsets.a.f(135);
                view.setPadding(left + insets.a, top + insets.b, right + insets.c, bottom + insets.d);
                return windowInsets;
            }
            default: {
                final d0.c_2 insets = windowInsets.a.f(135);
                // Left and right keep their base padding here, even under a side cutout.
                view.setPadding(left, top + insets.b, right, bottom + insets.d);
                return windowInsets;
            }
        }
    }
}
