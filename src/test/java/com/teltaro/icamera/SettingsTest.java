/*
 * Tests SetActivity against the static camera state it reads. open fills StartActivity.customSizes
 * and stores a chosen index through AppSettings.selectSize before the screen is built, so the
 * resolution row is created from that state. Settings are checked through the app_prefs and
 * inspector_capture_settings preference files. Because customSizes and the AppSettings flags are
 * static, clearCamera resets them after every test so one test's camera cannot carry into the
 * next.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.util.ArrayList;

import app.core.AppSettings;
import app.model.PreviewSize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, and the resolution rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void clearCamera() {
        StartActivity.customSizes = null;
        AppSettings.resolutionMenuAvailable = false;
        AppSettings.resolutionMenuHidden = false;
        AppSettings.isDualLensCamera = false;
    }

    /** Sets the camera's sizes the way updatePreviewSizes does, then selects one through AppSettings. */
    private static SetActivity open(int index, String... sizes) {
        // Each "WxH" string is split on x into width and height. A string without an x, or with
        // non-digits, throws.
        StartActivity.customSizes = new ArrayList<>();
        for (String s : sizes) {
            PreviewSize size = new PreviewSize();
            size.width = Integer.parseInt(s.split("x")[0]);
            size.height = Integer.parseInt(s.split("x")[1]);
            StartActivity.customSizes.add(size);
        }
        // The index is stored before the activity exists, so the row text is built from it at
        // creation.
        AppSettings.selectSize(RuntimeEnvironment.getApplication(), index);
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void settingsPersistAndOpen() {
        SetActivity set = open(1, "1280x720", "640x480");
        set.findViewById(R.id.switch_time_watermark).performClick();
        set.findViewById(R.id.inspector_auto_save).performClick();
        // The default of true means these assertions pass only if the clicks actually wrote false.
        assertFalse(prefs("app_prefs").getBoolean("time_watermark_enabled", true));
        assertFalse(prefs("inspector_capture_settings").getBoolean("inspector_auto_save_to_gallery", true));
        assertEquals("1.0.0", ((TextView) set.findViewById(R.id.inspector_version)).getText().toString());

        TextView row = set.findViewById(R.id.inspector_resolution);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Index 1 of the two sizes gives 640x480; the row text puts two spaces after the label.
        assertEquals("Resolution  640x480", row.getText().toString());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroup_resolution);
        assertEquals(2, group.getChildCount());
        // Radio button ids equal their list index, so checked id 1 is the saved index.
        assertEquals(1, group.getCheckedRadioButtonId());
        group.getChildAt(0).performClick();
        // Choosing the first button saves index 0, updates the row and closes the dialog.
        assertEquals(0, prefs("app_prefs").getInt("resolution_index", -1));
        assertEquals("Resolution  1280x720", row.getText().toString());
        assertFalse(dialog.isShowing());

        set.findViewById(R.id.inspector_website).performClick();
        Intent web = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());

        set.findViewById(R.id.inspector_page_back).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void savedIndexOutOfRangeIsClamped() {
        // Index 7 with three sizes is clamped to the last one, 640x480.
        SetActivity set = open(7, "1920x1080", "1280x720", "640x480");
        TextView row = set.findViewById(R.id.inspector_resolution);
        assertEquals("Resolution  640x480", row.getText().toString());
        // Index -1 is clamped to the first size, 1920x1080.
        set = open(-1, "1920x1080", "1280x720", "640x480");
        assertEquals("Resolution  1920x1080", ((TextView) set.findViewById(R.id.inspector_resolution))
                .getText().toString());
    }

    @Test
    public void sizeRulesDecideTheRow() {
        // No sizes: no row, even with the menu available.
        SetActivity set = open(0);
        // With no sizes there is no row at all.
        assertEquals(View.GONE, set.findViewById(R.id.inspector_resolution).getVisibility());
        // A dual-lens camera hides the menu.
        AppSettings.isDualLensCamera = true;
        // The stored index stays 2 and the menu counts as available, yet the dual-lens flag keeps
        // the row gone.
        set = open(2, "1280x480", "1280x712", "1280x720");
        assertTrue(AppSettings.resolutionMenuAvailable);
        assertEquals(2, AppSettings.getResolutionIndex(set));
        assertEquals(View.GONE, set.findViewById(R.id.inspector_resolution).getVisibility());
    }

    @Test
    public void websiteWithoutBrowserToasts() {
        // With checkActivities on, starting an activity that nothing resolves does not go through.
        // The website click therefore finds no browser and must show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SetActivity set = open(0);
        set.findViewById(R.id.inspector_website).performClick();
        assertNull(shadowOf(set).getNextStartedActivity());
        assertEquals("No browser available", ShadowToast.getTextOfLatestToast());
    }
}
