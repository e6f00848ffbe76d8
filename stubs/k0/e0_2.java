// Stand-in for AndroidX ViewCompat.setElevation.
package k0;

import android.view.View;

public final class e0_2 {
    public static void s(View view, float elevation) {
        view.setElevation(elevation);
    }
}
