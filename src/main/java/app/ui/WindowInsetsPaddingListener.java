/*
 * Applies window insets as extra padding. The inset's left and right amounts go onto the main
 * view's side padding, the top amount onto the header's top padding and height, and the bottom
 * amount onto the footer's bottom padding and height. Each value is worked out from the base
 * paddings and heights given at construction, so repeated inset passes replace earlier results
 * instead of adding up. The insets state passed in is returned unchanged.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.graphics.InsetsValues;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

public final class WindowInsetsPaddingListener implements InsetsListener {
    /**
     * These are base values without insets: each apply adds the current insets to them, never to
     * the views' current padding.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public final View headerView;
    public final int headerPaddingLeft;
    public final int headerPaddingTop;
    public final int headerPaddingRight;
    public final int headerPaddingBottom;
    public final int headerHeight;

    public final View footerView;
    public final int footerPaddingLeft;
    public final int footerPaddingTop;
    public final int footerPaddingRight;
    public final int footerPaddingBottom;
    public final int footerHeight;

    public WindowInsetsPaddingListener(int pL, int pT, int pR, int pB, View headerView, int hPL, int hPT, int hPR, int hPB, int hHeight, View footerView, int fPL, int fPT, int fPR, int fPB, int fHeight) {
        this.paddingLeft = pL;
        this.paddingTop = pT;
        this.paddingRight = pR;
        this.paddingBottom = pB;

        this.headerView = headerView;
        this.headerPaddingLeft = hPL;
        this.headerPaddingTop = hPT;
        this.headerPaddingRight = hPR;
        this.headerPaddingBottom = hPB;
        this.headerHeight = hHeight;

        this.footerView = footerView;
        this.footerPaddingLeft = fPL;
        this.footerPaddingTop = fPT;
        this.footerPaddingRight = fPR;
        this.footerPaddingBottom = fPB;
        this.footerHeight = fHeight;
    }

    @Override
    public final InsetsState apply(View view, InsetsState insetsState) {
        InsetsValues insets = insetsState.impl.getInsets(135);

        // The main view keeps its base top and bottom padding, because the header and footer take
        // up the top and bottom insets.
        view.setPadding(paddingLeft + insets.left, paddingTop, paddingRight + insets.right, paddingBottom);

        int hTop = headerPaddingTop + insets.top;
        headerView.setPadding(headerPaddingLeft, hTop, headerPaddingRight, headerPaddingBottom);
        ViewGroup.LayoutParams lpH = headerView.getLayoutParams();
        // For example, a headerHeight of 56 with a top inset of 24 gives a height of 80, while the
        // top padding grows by the same 24, so the content keeps its height below the inset.
        int newHHeight = headerHeight + insets.top;
        // Layout params are written back only when the height changes, so a pass with unchanged
        // insets does not request a new layout.
        if (lpH.height != newHHeight) {
            lpH.height = newHHeight;
            headerView.setLayoutParams(lpH);
        }

        int fBottom = footerPaddingBottom + insets.bottom;
        footerView.setPadding(footerPaddingLeft, footerPaddingTop, footerPaddingRight, fBottom);
        ViewGroup.LayoutParams lpF = footerView.getLayoutParams();
        // The footer mirrors the header: a bottom inset of 48 on a footerHeight of 60 gives 108,
        // with the 48 added to its bottom padding.
        int newFHeight = footerHeight + insets.bottom;
        if (lpF.height != newFHeight) {
            lpF.height = newFHeight;
            footerView.setLayoutParams(lpF);
        }

        return insetsState;
    }
}
