/*
 * Builds a help screen that shows either a short list of interface languages or a guide made of
 * titled cards, chosen by the boolean intent extra "show_language". onCreate sets up edge-to-edge
 * drawing and the system bar appearance, then fills the rows container by calling addLanguageRows
 * once or addSection three times. Each card is a vertical LinearLayout whose rows are divided by
 * addSeparator. All sizes pass through dp, so spacing scales with screen density.
 */
package com.teltaro.icamera;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.text.o_2;

import com.inspectorcampro.app.R;

import app.common.LocaleHelper;
import app.listeners.IndexedListener;
import app.res.ResourceColors;
import systembars.EdgeToEdgeHelper;
import viewcompat.ViewCompatUtil;
import viewcompat.WindowInsetsControllerImpl;
import viewcompat.WindowInsetsControllerApi26;
import app.viewsupport.ViewTagProperty;
import viewcompat.ViewInsetsCompat;

import app.ui.BaseToastActivity;
import app.ui.ClickActionListener;

public class InspectorInfoActivity extends BaseToastActivity {
    public static final int NO_REQUEST = 0;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        setContentView(R.layout.activity_inspector_info);
        final View root = findViewById(R.id.inspector_info_root);
        ViewInsetsCompat.setOnApplyWindowInsetsListener(root, new IndexedListener(20));
        // Pick the system bar controller that matches the platform version.
        final Window window = getWindow();
        final o_2 rootCompat = new o_2(root);
        final int sdk = Build.VERSION.SDK_INT;
        final WindowInsetsControllerImpl controller;
        // Version 30 and up wraps the window's own insets controller and also stores the window on
        // it; versions 26 to 29 use the API 26 variant; older versions use the window-based
        // constructor.
        if (sdk >= 30) {
            controller = new WindowInsetsControllerImpl(window.getInsetsController(), rootCompat);
            controller.window = window;
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerApi26(window, rootCompat);
        } else {
            controller = new WindowInsetsControllerImpl(window, rootCompat);
        }
        // Requests dark status bar icons; the insets request that follows makes the root's
        // listener run again with the current insets.
        controller.setLightStatusBars(true);
        ViewCompatUtil.requestApplyInsets(root);
        findViewById(R.id.inspector_page_back).setOnClickListener(new ClickActionListener(this, 1));
        // A missing extra reads as false, so the guide is the default content; the same flag also
        // picks the page title.
        final boolean language = getIntent().getBooleanExtra("show_language", false);
        ((TextView) findViewById(R.id.inspector_info_title)).setText(language
                ? R.string.inspector_language : R.string.inspector_guide);
        final LinearLayout rows = findViewById(R.id.inspector_info_rows);
        if (language) addLanguageRows(rows);
        else {
            // A heading of 0 means this first section gets no title, only its card of eight rows.
            addSection(rows, 0,
                    R.string.inspector_guide_connect,
                    R.string.inspector_guide_capture,
                    R.string.inspector_guide_button,
                    R.string.inspector_guide_light,
                    R.string.inspector_guide_controls,
                    R.string.inspector_guide_lenses,
                    R.string.inspector_guide_sound,
                    R.string.inspector_guide_files);
            addSection(rows, R.string.inspector_guide_accessories_heading,
                    R.string.inspector_guide_accessories, R.string.inspector_guide_care);
            addSection(rows, R.string.inspector_guide_troubleshooting_heading,
                    R.string.inspector_guide_troubleshoot, R.string.inspector_guide_no_sound,
                    R.string.inspector_guide_blurry, R.string.inspector_guide_dark);
        }
    }

    /**
     * Adds one card with two checkable language rows and a single separator between them; the row
     * matching the current locale's language is shown checked.
     */
    private void addLanguageRows(LinearLayout rows) {
        final LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.inspector_card);
        card.setClipToOutline(true);
        rows.addView(card, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addLanguageOption(card, "Norsk", "nb");
        addSeparator(card);
        addLanguageOption(card, "English", "en");
    }

    /**
     * Draws a 1dp line across the card, inset from the start edge by 16dp, the same as the rows'
     * start padding, so the line starts where the row text does.
     */
    public final void addSeparator(LinearLayout card) {
        final View separator = new View(this);
        separator.setBackgroundColor(ResourceColors.get(this, R.color.inspector_separator));
        final LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        lineParams.setMarginStart(dp(16));
        card.addView(separator, lineParams);
    }

    /**
     * Appends an optional bold heading, then one card with one row per string resource in items;
     * heading 0 skips the heading, and an empty items array leaves an empty card.
     */
    public final void addSection(LinearLayout rows, int heading, int... items) {
        if (heading != 0) {
            final TextView title = new TextView(this);
            title.setText(heading);
            title.setTextColor(ResourceColors.get(this, R.color.inspector_secondary));
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(13);
            title.setPaddingRelative(dp(4), dp(22), dp(4), dp(8));
            // Mark the section title as an accessibility heading.
            new ViewTagProperty(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 3).set(title, Boolean.TRUE);
            rows.addView(title);
        }
        final LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.inspector_card);
        card.setClipToOutline(true);
        rows.addView(card, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < items.length; i++) {
            // Separators go only between rows, so n items get n-1 lines.
            if (i > 0) addSeparator(card);
            // A limit of 2 splits only at the first newline: "Blurry\nClean the lens\nRetry" gives
            // the title "Blurry" and the detail "Clean the lens\nRetry"; text without a newline
            // gives one part and an empty detail.
            final String[] parts = getString(items[i]).split("\n", 2);
            final LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            final TextView item = new TextView(this);
            item.setText(parts[0]);
            item.setTextColor(ResourceColors.get(this, R.color.inspector_ink));
            item.setTextSize(16);
            item.setTypeface(null, Typeface.BOLD);
            row.addView(item);
            final TextView detail = new TextView(this);
            detail.setText(parts.length == 2 ? parts[1] : "");
            detail.setTextColor(ResourceColors.get(this, R.color.inspector_secondary));
            detail.setTextSize(15);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(4);
            row.addView(detail, params);
            card.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Each option is a CheckedTextView styled as a settings row; its click listener is given the
     * language code instead of the activity.
     */
    public final void addLanguageOption(LinearLayout card, String label, String language) {
        final CheckedTextView option = new CheckedTextView(this,
                null, 0, R.style.InspectorSettingsRow);
        option.setText(label);
        option.setMinHeight(dp(64));
        option.setCheckMarkDrawable(R.drawable.inspector_language_check);
        // Only the language part of the current locale is compared, so a regional locale such as
        // nb-NO still checks the "nb" row.
        option.setChecked(language.equals(LocaleHelper.getLocale(this).getLanguage()));
        option.setOnClickListener(new ClickActionListener(language, 2));
        card.addView(option, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest integer: at density
     * 2.75, dp(16) is 44 and dp(1) is 3.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
