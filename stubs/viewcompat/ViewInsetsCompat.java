// Stand-in for AndroidX ViewCompat.setOnApplyWindowInsetsListener.
package viewcompat;

import android.view.View;

import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

public final class ViewInsetsCompat {
    /** The listener sees each dispatch; the platform insets go on unconsumed to the children. */
    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null : (v, insets) -> {
            listener.apply(v, new InsetsState(insets));
            return insets;
        });
    }
}
