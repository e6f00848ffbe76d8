/*
 * Tests the language and guide pages, each an InspectorInfoActivity opened from the intent a
 * SetActivity row starts. The language test reads the choice back in three places: the settings
 * row's label, which option is checked on the language card, and the opening words of the privacy
 * text. The guide tests check the card layout in inspector_info_rows, where rows are read at even
 * child indexes, and that addSection splits a string at its first newline into a title and a
 * detail, leaving the detail empty when there is none. The last test sets the device language
 * through qualifiers with no app locale chosen.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language page sets the app's locales and screens read them back; the guide page. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static SetActivity settings() {
        // A new SetActivity on each call, so the label reflects whatever locale is set at that
        // moment.
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static String label(SetActivity set) {
        return ((TextView) set.findViewById(R.id.inspector_language_value)).getText().toString();
    }

    /** Opens the page a settings row starts, through the intent the row sends. */
    private static InspectorInfoActivity page(int row) {
        SetActivity set = settings();
        set.findViewById(row).performClick();
        // The page is built from the intent the row actually sends, so its extras decide which
        // page opens.
        Intent intent = shadowOf(set).getNextStartedActivity();
        return Robolectric.buildActivity(InspectorInfoActivity.class, intent).setup().get();
    }

    /** The language card's options: Norsk, a separator, English. */
    private static CheckedTextView option(InspectorInfoActivity page, int index) {
        LinearLayout card = (LinearLayout) ((LinearLayout) page.findViewById(R.id.inspector_info_rows)).getChildAt(0);
        // index * 2 steps over the separator: index 0 is child 0 (Norsk) and index 1 is child 2
        // (English).
        return (CheckedTextView) card.getChildAt(index * 2);
    }

    private static String privacyText() {
        Intent intent = new Intent().putExtra("read_only", true);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // The opening words of this text show which language's resources were used.
        return ((TextView) privacy.findViewById(R.id.inspector_privacy_content)).getText().toString();
    }

    private static String[] row(InspectorInfoActivity page, int card, int index) {
        LinearLayout rows = page.findViewById(R.id.inspector_info_rows);
        // card picks a child of inspector_info_rows; index * 2 picks the row, as in option.
        LinearLayout row = (LinearLayout) ((LinearLayout) rows.getChildAt(card)).getChildAt(index * 2);
        return new String[] {((TextView) row.getChildAt(0)).getText().toString(),
                ((TextView) row.getChildAt(1)).getText().toString()};
    }

    @Test
    public void languageIsSetAndReadBack() {
        // With no app locale chosen, English is labelled and option 1 (English) is checked below.
        assertEquals("English", label(settings()));
        InspectorInfoActivity page = page(R.id.inspector_language);
        assertEquals("Language", ((TextView) page.findViewById(R.id.inspector_info_title)).getText().toString());
        assertEquals("Norsk", option(page, 0).getText().toString());
        assertFalse(option(page, 0).isChecked());
        assertTrue(option(page, 1).isChecked());
        assertTrue(privacyText().startsWith("Privacy notice"));

        // The choice shows on screens built afterwards, so fresh settings and page instances are
        // read next.
        option(page, 0).performClick();
        assertEquals("Norsk", label(settings()));
        page = page(R.id.inspector_language);
        assertTrue(option(page, 0).isChecked());
        assertFalse(option(page, 1).isChecked());
        assertTrue(privacyText().startsWith("Personvernerkl\u00e6ring"));

        option(page, 1).performClick();
        assertEquals("English", label(settings()));
        assertTrue(option(page(R.id.inspector_language), 1).isChecked());
    }

    @Test
    public void guideShowsSectionsSplitAtFirstNewline() {
        InspectorInfoActivity page = page(R.id.inspector_guide);
        assertEquals("User guide", ((TextView) page.findViewById(R.id.inspector_info_title)).getText().toString());
        LinearLayout rows = page.findViewById(R.id.inspector_info_rows);
        // First card, then two headed cards.
        assertEquals(5, rows.getChildCount());
        assertEquals("Accessories", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Troubleshooting", ((TextView) rows.getChildAt(3)).getText().toString());
        // With rows at even indexes, 15 children means 8 rows separated by 7 separators.
        assertEquals(15, ((LinearLayout) rows.getChildAt(0)).getChildCount());
        String[] connect = row(page, 0, 0);
        assertEquals("Connecting", connect[0]);
        assertEquals("Plug the camera into the phone's USB port, then tap Open camera.", connect[1]);
        // Card 4, row index 3, which is child 6 of that card.
        assertEquals("Dark picture", row(page, 4, 3)[0]);
    }

    @Test
    public void rowWithoutNewlineHasEmptyDetail() {
        InspectorInfoActivity page = page(R.id.inspector_guide);
        LinearLayout rows = page.findViewById(R.id.inspector_info_rows);
        // Emptied so the section added next becomes child 0 and row() can read it as card 0.
        rows.removeAllViews();
        // text_resolution has no newline and inspector_guide_dark has one, so the two rows show
        // both cases.
        page.addSection(rows, 0, R.string.text_resolution, R.string.inspector_guide_dark);
        assertEquals("Resolution", row(page, 0, 0)[0]);
        assertEquals("", row(page, 0, 0)[1]);
        assertEquals("Turn the light on in the menu.", row(page, 0, 1)[1]);
    }

    @Test
    public void labelIsNorskOnlyForNb() {
        // With no app locales set, the system language decides.
        RuntimeEnvironment.setQualifiers("nb");
        assertEquals("Norsk", label(settings()));
        assertTrue(option(page(R.id.inspector_language), 0).isChecked());
        RuntimeEnvironment.setQualifiers("de");
        assertEquals("English", label(settings()));
        InspectorInfoActivity page = page(R.id.inspector_language);
        // For "de", no option matches, so neither is checked while the label and privacy text fall
        // back to English.
        assertFalse(option(page, 0).isChecked() || option(page, 1).isChecked());
        assertTrue(privacyText().startsWith("Privacy notice"));
    }
}
