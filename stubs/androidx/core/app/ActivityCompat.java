// Stand-in for AndroidX ContextCompat/ActivityCompat permission helpers over the platform.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public final class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike AndroidX, nothing rejects null or empty names.
        activity.requestPermissions(permissions, requestCode);
    }
}
