/*
 * Registers itself for activity lifecycle callbacks at startup and acts only on resume and
 * destroy. All other callbacks are left empty.
 */
package com.teltaro.icamera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Keeps ActivityHolder.current on the resumed activity's fragment host. The platform reports the
 * resume from inside super.onResume(), before the rest of an activity's onResume runs.
 */
public class InspectorApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens in onCreate, before any activity exists, so even the first
        // activity's resume is seen.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            // Resumes of activities that are not BaseActivity leave the previous value in place.
            ActivityHolder.current = ((BaseActivity) activity).fragments.host;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only while it still points at this activity's host. If a newer
        // activity has already resumed, its host is kept.
        if (activity instanceof BaseActivity && ActivityHolder.current == ((BaseActivity) activity).fragments.host) {
            ActivityHolder.current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
