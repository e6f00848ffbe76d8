// Stand-in for AndroidX ViewCompat.getWindowInsetsController: the controller of the view's activity window.
package k0;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class j0_2 {
    public static n1_2 c(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new n1_2(context instanceof Activity ? ((Activity) context).getWindow() : null, view);
    }
}
