/*
 * Runs the privacy consent flow between StartActivity and PrivacyActivity with Robolectric. On a
 * first launch home starts the consent screen for a result, and answer() hands that screen's
 * result back to home. Agreeing stores the PRIVACY_SP_KEY flag and keeps home open. Declining, the
 * page's back button and the back key all store a refusal and finish home. Opened from Settings,
 * the screen hides decline, shows a close label and returns RESULT_CANCELED.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The privacy consent on first launch, its result handling and its read-only view. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void firstLaunchAgreeStoresConsentAndReturns() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no stored consent, home's first start asks for the consent screen for a result.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), next.intent.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next.intent).setup().get();
        // The screen shows the full privacyen.txt asset text, read as UTF-8.
        assertEquals(asset(privacy, "privacyen.txt"), text(privacy, R.id.inspector_privacy_content));
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.inspector_privacy_decline).getVisibility());

        privacy.findViewById(R.id.inspector_privacy_continue).performClick();
        assertTrue(privacy.isFinishing());
        // Home acts only on the returned result, so the consent flag is checked after it is
        // delivered.
        answer(home, next, privacy);
        assertTrue(home.getSharedPreferences("PRIVACY_SP", 0).getBoolean("PRIVACY_SP_KEY", false));
        assertFalse(home.isFinishing());

        // Once agreed, a new start does not ask again.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Once consent is stored, a fresh home starts no consent screen.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void declineOrBackStoresRefusalAndClosesTheApp() {
        // The id 0 stands for the system back key; the other two are buttons tapped on the screen.
        for (int button : new int[] {R.id.inspector_privacy_decline, R.id.inspector_page_back, 0}) {
            StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
            ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next.intent).setup().get();
            if (button == 0) {
                privacy.onBackPressed();
            } else {
                privacy.findViewById(button).performClick();
            }
            assertTrue(privacy.isFinishing());
            answer(home, next, privacy);
            assertFalse(home.getSharedPreferences("PRIVACY_SP", 0).getBoolean("PRIVACY_SP_KEY", true));
            // A refusal, whichever way it is given, finishes home as well as the consent screen.
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void settingsPrivacyRowOpensItReadOnly() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The Settings row is found by its label text.
        find(settings.getWindow().getDecorView(), settings.getString(R.string.label_privacy)).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals(View.GONE, privacy.findViewById(R.id.inspector_privacy_decline).getVisibility());
        assertEquals(privacy.getString(R.string.inspector_privacy_close), text(privacy, R.id.inspector_privacy_continue));
        privacy.findViewById(R.id.inspector_privacy_continue).performClick();
        assertTrue(privacy.isFinishing());
        // Closing the read-only screen cancels, so a caller gets no consent answer from it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
    }

    private static void answer(StartActivity home, ShadowActivity.IntentForResult next, PrivacyActivity privacy) {
        // Delivers the consent screen's result code and data to home as the answer to the request
        // it made.
        shadowOf(home).receiveResult(next.intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals label; returns
     * null if there is none.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
