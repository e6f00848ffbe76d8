/*
 * Wraps one WindowInsets and answers inset queries by type mask as InsetsValues. On API 30 and
 * later the platform resolves the mask itself. Earlier releases build the answer from the
 * system-window insets and, from API 28, the display cutout. impl points back at the same object,
 * so calls through it and direct calls give the same result.
 */
package app.viewsupport;

import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.graphics.InsetsValues;

/**
 * The window insets of one dispatch. Type masks: 1 status bars, 2 navigation bars, 4 caption bar,
 * 128 display cutout; a mask of several types gives the largest inset per side.
 */
public final class InsetsState {
    public final WindowInsets insets;
    // Callers reach the lookups through impl, as in the compat class they were written against.
    public final InsetsState impl = this;

    public InsetsState(WindowInsets insets) {
        this.insets = insets;
    }

    public InsetsValues getInsets(int typeMask) {
        // Below API 30 this and getInsetsIgnoringVisibility both use legacy, so hidden bars are
        // not told apart there.
        return Build.VERSION.SDK_INT >= 30 ? values(insets.getInsets(typeMask)) : legacy(typeMask);
    }

    public InsetsValues getInsetsIgnoringVisibility(int typeMask) {
        return Build.VERSION.SDK_INT >= 30 ? values(insets.getInsetsIgnoringVisibility(typeMask)) : legacy(typeMask);
    }

    private static InsetsValues values(Insets i) {
        return new InsetsValues(i.left, i.top, i.right, i.bottom);
    }

    // Below API 30: the status bar is the system-window top, the navigation bar its other sides.
    private InsetsValues legacy(int typeMask) {
        int l = 0, t = 0, r = 0, b = 0;
        // The caption bar bit 4 has no source below API 30 and adds nothing.
        if ((typeMask & 1) != 0) t = insets.getSystemWindowInsetTop();
        if ((typeMask & 2) != 0) {
            l = insets.getSystemWindowInsetLeft();
            r = insets.getSystemWindowInsetRight();
            b = insets.getSystemWindowInsetBottom();
        }
        // Cutout safe insets merge per side by maximum: with a 96 system-window top and a 120
        // cutout top, mask 1|128 gives top 120.
        DisplayCutout c = Build.VERSION.SDK_INT >= 28 && (typeMask & 128) != 0 ? insets.getDisplayCutout() : null;
        if (c != null) {
            l = Math.max(l, c.getSafeInsetLeft());
            t = Math.max(t, c.getSafeInsetTop());
            r = Math.max(r, c.getSafeInsetRight());
            b = Math.max(b, c.getSafeInsetBottom());
        }
        return new InsetsValues(l, t, r, b);
    }
}
