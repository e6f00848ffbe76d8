/*
 * Static helpers over the platform's window-insets APIs. They read the SDK extension version for
 * API 30, set the swipe-to-show transient system bar behavior, and set or clear the light
 * appearance of the status and navigation bars.
 */
package app.ui.insets;

import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {

    public static int getSdkExtensionVersion() {
        // 30 is Build.VERSION_CODES.R, so this returns the extension level installed for that
        // platform release.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void setSwipeTransientBars(WindowInsetsController wic) {
        wic.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }


    /* SystemBarsAppearance */

    public static void setLightStatusBars(WindowInsetsController wic) {
        // setSystemBarsAppearance takes the new bits, then a mask of the bits to change. Passing
        // the flag as both sets it, while passing 0 with the flag as the mask clears only that bit
        // and leaves other appearance bits unchanged.
        wic.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController wic) {
        wic.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController wic) {
        wic.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
