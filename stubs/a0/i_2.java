// Stand-in for AndroidX ContextCompat/ActivityCompat permission helpers over the platform.
package a0;

import android.app.Activity;
import android.content.Context;

public final class i_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void g(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
