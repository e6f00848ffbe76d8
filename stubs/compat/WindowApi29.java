// Stand-in for the AndroidX API 29 window tweak: no contrast scrim behind transparent system bars.
package compat;

import android.view.Window;

public final class WindowApi29 {
    public static void apply(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
