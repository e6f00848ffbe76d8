/*
 * Drives a test up to a streaming camera screen. home() seeds the consent, onboarding and gallery
 * preferences and starts the home screen, openCamera taps its button and answers any CAMERA
 * request, and connectedMain starts MainActivity from the intent that tap produced, then waits for
 * the preview. Every screen built through start goes into the shared static screens list, so
 * closeAll has to run after each test or controllers from earlier tests stay open. waitFor is the
 * common polling loop, built on StartExample.settle.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.inspectorcampro.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The camera tests' start: the home screen, its "open camera" tap and the MainActivity it opens, streaming. */
final class CameraFixture {
    /**
     * Static, so it outlives a single test until closeAll clears it; entries are kept in start
     * order.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds and shows a screen; it is closed after the test, ending its USB and camera threads. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the window visible, so the returned
        // activity is already on screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    static void closeAll() {
        // Clearing after closing keeps a later closeAll from closing the same controllers a second
        // time.
        screens.forEach(ActivityController::close);
        screens.clear();
    }

    /** The home screen past privacy and onboarding, settled; gallery copies off (PhotoTest turns them on). */
    static ActivityController<StartActivity> home() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so all three values are stored before StartActivity is
        // built and reads them.
        app.getSharedPreferences("PRIVACY_SP", 0).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("onboarding_done", true).commit();
        app.getSharedPreferences("inspector_capture_settings", 0).edit().putBoolean("inspector_auto_save_to_gallery", false).commit();
        ActivityController<StartActivity> home = start(StartActivity.class, null);
        StartExample.settle(300);
        return home;
    }

    /** Taps "open camera", grants CAMERA if asked; returns the started intent (null while USB permission is pending). */
    static Intent openCamera(StartActivity home) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.inspector_open_camera).performClick();
        // Consuming the permission screen's intent here also removes it from the queue, so the
        // getNextStartedActivity at the end only sees what was started afterwards.
        if (shadowOf(home).getNextStartedActivity() != null) { // the platform's permission screen
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // 0 is PackageManager.PERMISSION_GRANTED, matching the grant just given to the shadow
            // application.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        }
        StartExample.settle(100);
        // Without USB permission for the attached device, waiting on mainLaunched would only end
        // in waitFor's failed assertion, so the wait is skipped and the pending case returns null.
        if (((UsbManager) app.getSystemService(Context.USB_SERVICE)).hasPermission(home.cameraDevice)) {
            waitFor(() -> home.mainLaunched);
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** A MainActivity started from the home screen's intent, with the camera streaming into it. */
    static ActivityController<MainActivity> connectedMain(String sizes) throws Exception {
        StartExample.attachCamera(sizes);
        Intent intent = openCamera(home().get());
        ActivityController<MainActivity> main = start(MainActivity.class, intent);
        // Blocks until previewVisible is set, or fails the test once waitFor's limit runs out.
        waitFor(() -> main.get().previewVisible);
        return main;
    }

    /** Lets the main looper and the USB and camera threads run until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of settle(100) make the 10 s cap; the condition is checked before each round,
        // so one that already holds costs no waiting.
        for (int t = 0; t < 100 && !condition.getAsBoolean(); t++) {
            StartExample.settle(100);
        }
        // The check after the loop turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }
}
