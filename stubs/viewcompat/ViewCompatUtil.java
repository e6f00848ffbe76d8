// Stand-in for AndroidX ViewCompat.requestApplyInsets.
package viewcompat;

import android.view.View;

/**
 * Forwards to the platform call.
 */
public final class ViewCompatUtil {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
