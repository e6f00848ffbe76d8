// Stand-in for AndroidX AppCompatDelegate statics: the app locales and the live AppCompat activities.
package f;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class q_2 {
    public static final Object k = new Object();
    public static final ArrayList<WeakReference<Activity>> d = new ArrayList<>();
    public static g0.f_2 f_3;

    // The LocaleManager of a live activity, or null when none is alive.
    public static Object b() {
        synchronized (k) {
            for (WeakReference<Activity> ref : d) {
                Activity activity = ref.get();
                if (activity != null) {
                    return activity.getSystemService("locale");
                }
            }
        }
        return null;
    }

    // Below API 33: recreate the live activities so they start in f_3.
    public static void a() {
        for (WeakReference<Activity> ref : new ArrayList<>(d)) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.recreate();
            }
        }
    }
}
