// Stand-in for the AndroidX display-cutout window setting (API 28+).
package cutout;

import android.view.Window;
import android.view.WindowManager;

public final class DisplayCutoutHelper {
    /** Lets the content extend into a cutout on the short edges of the screen. */
    public static void enableShortEdges(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }
}
