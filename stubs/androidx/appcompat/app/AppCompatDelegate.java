// Stand-in for AndroidX AppCompatDelegate statics: the app locales and the live AppCompat activities.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AppCompatDelegate {
    public static final Object activityDelegatesLock = new Object();
    public static final ArrayList<WeakReference<Activity>> activityDelegates = new ArrayList<>();
    public static LocaleListCompat requestedAppLocales;

    // The LocaleManager of a live activity, or null when none is alive.
    public static Object getLocaleManagerForApplication() {
        synchronized (activityDelegatesLock) {
            for (WeakReference<Activity> ref : activityDelegates) {
                Activity activity = ref.get();
                if (activity != null) {
                    return activity.getSystemService("locale");
                }
            }
        }
        return null;
    }

    // Below API 33: recreate the live activities so they start in requestedAppLocales.
    public static void applyLocalesToActivities() {
        for (WeakReference<Activity> ref : new ArrayList<>(activityDelegates)) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.recreate();
            }
        }
    }
}
