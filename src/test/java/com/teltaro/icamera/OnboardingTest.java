/*
 * Drives the home screen's first-run intro with Robolectric and checks it from the outside. Each
 * test starts from stored privacy consent, because the intro is never added without it. The main
 * test steps through every spotlight and checks each highlight rectangle and caption. It then
 * checks that the "onboarding_done" flag is written only after the last tap, and that the Settings
 * replay row clears the flag again. The other tests cover adding the intro only once across
 * resumes, the no-consent case and the back key.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.onboarding.OnboardingFragment;

import com.inspectorcampro.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The first-run intro over the home screen, its steps, its once-only rule and Settings' replay. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * TARGETS and TEXTS are parallel: step i spotlights the view TARGETS[i] with the caption
     * TEXTS[i], so both arrays must keep the intro's order and the same length.
     */
    private static final int[] TARGETS = {R.id.inspector_open_camera, R.id.iv_media, R.id.iv_setting, R.id.iv_app};
    private static final int[] TEXTS = {R.string.inspector_guide_connect, R.string.inspector_guide_files,
            R.string.inspector_language, R.string.inspector_guide};
    private SharedPreferences prefs;

    /**
     * Runs before every test and stores consent, without which the intro is not shown (see
     * noIntroBeforeConsent). prefs is the store that holds "onboarding_done".
     */
    @Before
    public void consented() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void introSpotlightsEachHomeControlThenIsDoneUntilReplayed() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity home = controller.get();
        // Runs the work posted to the main looper, including the intro's addition, before the test
        // looks the intro up.
        shadowOf(Looper.getMainLooper()).idle();
        OnboardingFragment intro = intro(home);
        assertNotNull(intro);
        ViewGroup content = home.findViewById(android.R.id.content);
        assertEquals(content, intro.getView().getParent());
        // The spotlight must cover the whole content area; the height check below rules out both
        // sides being zero.
        assertEquals(content.getWidth(), intro.spotlight.getWidth());
        assertEquals(content.getHeight(), intro.spotlight.getHeight());
        assertTrue(content.getHeight() > 0);
        for (int step = 0; step < TARGETS.length; step++) {
            View target = home.findViewById(TARGETS[step]);
            int[] at = new int[2];
            int[] origin = new int[2];
            target.getLocationInWindow(at);
            intro.getView().getLocationInWindow(origin);
            // The highlight is the target's window position made relative to the intro's own view.
            // For example, a target at (40, 400) under an intro at (0, 80) gives the rect (40,
            // 320, 40 + width, 320 + height).
            assertEquals(new RectF(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + target.getWidth(),
                    at[1] - origin[1] + target.getHeight()), intro.spotlight.highlightRect);
            assertEquals(home.getString(TEXTS[step]), intro.text.getText().toString());
            // The flag stays false on every step, including the last, until that step's tap.
            assertFalse(prefs.getBoolean("onboarding_done", false));
            // A tap anywhere on the intro advances it one step; after the fourth tap it is done.
            intro.getView().performClick();
        }
        assertTrue(prefs.getBoolean("onboarding_done", false));
        assertNull(intro(home));
        // After closing, the fragment has no view and is gone from the fragment manager.
        assertNull(intro.getView());
        // A later resume must not bring the finished intro back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(intro(home));

        // Settings' "replay intro" clears the flag, and the next return to home shows the intro again.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.inspector_replay_intro).performClick();
        assertFalse(prefs.getBoolean("onboarding_done", true));
        // The replay row finishes Settings, so the user lands on home, whose next resume shows the
        // intro.
        assertTrue(settings.isFinishing());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(intro(home));
    }

    @Test
    public void introIsAddedOnceAcrossResumes() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Two extra resumes still leave exactly one added fragment, so resuming does not stack a
        // second intro.
        assertEquals(1, controller.get().fragments.host.fragmentManager.added.size());
    }

    @Test
    public void noIntroBeforeConsent() {
        // Undoes the consent stored by consented(), so this start runs without consent.
        RuntimeEnvironment.getApplication().getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).edit().clear().commit();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(intro(home));
    }

    @Test
    public void backClosesTheIntroWithoutMarkingItDoneOrLeavingHome() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(intro(home));
        // Back closes only the intro: home stays open and the flag stays false, so the intro
        // returns on a later start.
        home.onBackPressed();
        assertNull(intro(home));
        assertFalse(home.isFinishing());
        assertFalse(prefs.getBoolean("onboarding_done", false));
    }

    /**
     * Looks the intro up by its "onboarding" tag. The result is null once the intro is removed or
     * was never added.
     */
    private static OnboardingFragment intro(StartActivity home) {
        return (OnboardingFragment) home.fragments.host.fragmentManager.findFragmentByTag("onboarding");
    }
}
