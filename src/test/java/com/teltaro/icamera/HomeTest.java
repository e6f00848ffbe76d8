/*
 * Tests StartActivity's home screen and the CAMERA request behind its open camera button. With no
 * device, the icons open settings, media and the guide, and open camera only toasts. With a camera
 * attached through StartExample, answerCamera answers the platform's request: a denial with
 * rationale shows the explain dialog, whose positive button asks again so a grant opens the gate
 * and launches MainActivity; a denial without rationale shows the settings wording, and cancelling
 * it keeps gateOpen false. The @Before method seeds the consent and onboarding preferences so
 * setup() lands on the home screen.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.inspectorcampro.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the CAMERA request behind its "open camera" button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test, so each freshly built StartActivity reads these flags as already
     * set.
     */
    @Before
    public void consented() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_done", true).commit();
    }

    @Test
    public void homeShowsDisconnectedAndIconsOpenTheirScreens() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Nothing is started by setup(), so each later getNextStartedActivity belongs to the click
        // just before it.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_disconnect).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_connect).getVisibility());
        ImageView lens = home.findViewById(R.id.iv_camera);
        // getCreatedFromResId names the resource the lens drawable was loaded from, which is how
        // the disconnected icon is told apart.
        assertEquals(R.drawable.inspector_lens_disconnected, shadowOf(lens.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.iv_setting).performClick();
        assertEquals(SetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_media).performClick();
        assertEquals(MediaActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_app).performClick();
        Intent guide = shadow.getNextStartedActivity();
        assertEquals(InspectorInfoActivity.class.getName(), guide.getComponent().getClassName());
        // The default of true makes a missing extra fail too; only an explicit false passes.
        assertFalse(guide.getBooleanExtra("show_language", true));
    }

    @Test
    public void openCameraWithoutCameraSaysConnectFirst() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.inspector_open_camera).performClick();
        assertEquals(home.getString(R.string.inspector_connect_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // With no camera, neither an activity nor a permission request may be started.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertFalse(home.gateOpen);
    }

    @Test
    public void cameraDeniedExplainsAndAsksAgainThenGrantedOpensGate() throws Exception {
        StartExample.attachCamera("1280x720,640x480");
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        StartExample.settle(500);
        // With rationale on, a denial is expected to bring text_permission_explain; the later test
        // leaves it off and expects the settings wording instead.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        home.findViewById(R.id.inspector_open_camera).performClick();
        // -1 is PackageManager.PERMISSION_DENIED.
        answerCamera(home, -1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.text_permission_explain), shadowOf(dialog).getMessage().toString());
        assertFalse(home.gateOpen);

        // "Sure" asks again; granted this time, the open gate lets the camera open and MainActivity start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the second request is queued before
        // answerCamera reads it.
        shadowOf(Looper.getMainLooper()).idle();
        answerCamera(home, 0);
        // Up to 50 rounds of settle(100); if MainActivity never launches, the next line's
        // getComponent call on a null intent fails the test.
        for (int wait = 0; wait < 50 && !home.mainLaunched; wait++) {
            StartExample.settle(100);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraDeniedForGoodSendsToSettingsAndCancelKeepsGateShut() throws Exception {
        StartExample.attachCamera("1280x720");
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        StartExample.settle(500);
        home.findViewById(R.id.inspector_open_camera).performClick();
        answerCamera(home, -1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.text_permission_explain_settings), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.gateOpen);
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so the cancelled prompt leaves the
        // orientation unset.
        assertEquals(-1, home.getRequestedOrientation());
    }

    // Answers the platform's CAMERA request the way the permission controller does.
    private static void answerCamera(StartActivity home, int result) {
        // Takes the next queued for-result intent, so this must follow the click that made the
        // request with nothing started in between.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, names);
        // The outer code -1 is Activity.RESULT_OK; the per-permission outcome travels in the
        // results array, 0 granted and -1 denied.
        shadowOf(home).receiveResult(ask.intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }
}
