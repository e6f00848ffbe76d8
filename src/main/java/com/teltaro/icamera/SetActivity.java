/*
 * Builds the settings screen: system-bar handling like the privacy screen, switches backed by
 * SharedPreferences, links handled by SettingsClickListener, and an optional resolution row. The
 * resolution choices come from StartActivity.customSizes as "WxH" strings. The stored index is
 * clamped into that list, and the result is written to the static selectedResolution, which is
 * shared beyond this instance. The language label is refreshed in onResume, so it is current after
 * returning from another screen.
 */
package com.teltaro.icamera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.emoji2.text.o_2;

import app.common.LocaleHelper;
import app.core.AppSettings;
import app.listeners.IndexedListener;
import app.runtime.AppLog;
import app.ui.BaseToastActivity;
import app.ui.SettingsCheckListener;
import app.ui.SettingsClickListener;
import systembars.EdgeToEdgeHelper;

import com.inspectorcampro.app.R;

import java.util.ArrayList;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;
import viewcompat.WindowInsetsControllerImpl;
import viewcompat.WindowInsetsControllerApi26;

public class SetActivity extends BaseToastActivity {
    /**
     * Static, so the value outlives this activity. It stays null until a non-empty size list has
     * been seen.
     */
    public static String selectedResolution;
    /**
     * Entries are "width x height" with no spaces, in the same order as StartActivity.customSizes.
     */
    public final ArrayList<String> resolutionList = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        setContentView(R.layout.activity_setting);
        View root = findViewById(R.id.inspector_settings_root);
        ViewInsetsCompat.setOnApplyWindowInsetsListener(root, new IndexedListener(24));

        // 按系统版本创建窗口 insets 控制器
        Window window = getWindow();
        o_2 keyboardController = new o_2(root);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerImpl insetsController;
        if (sdk >= 30) {
            insetsController = new WindowInsetsControllerImpl(window.getInsetsController(), keyboardController);
            insetsController.window = window;
        } else if (sdk >= 26) {
            insetsController = new WindowInsetsControllerApi26(window, keyboardController);
        } else {
            insetsController = new WindowInsetsControllerImpl(window, keyboardController);
        }
        insetsController.setLightStatusBars(true);
        ViewCompatUtil.requestApplyInsets(root);

        findViewById(R.id.inspector_page_back).setOnClickListener(new SettingsClickListener(this, 0));
        // With no custom sizes, the list stays empty, and the resolution row below is never shown.
        if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty()) {
            for (int i = 0; i < StartActivity.customSizes.size(); ++i) {
                resolutionList.add(StartActivity.customSizes.get(i).width + "x" +
                        StartActivity.customSizes.get(i).height);
            }
            // Clamps the stored index into the list. For example, with 3 entries, a stored 7
            // becomes min(7, 2) = 2, and a negative value becomes 0.
            selectedResolution = resolutionList.get(Math.max(0, Math.min(AppSettings.getResolutionIndex(this),
                    resolutionList.size() - 1)));
        }
        SwitchCompat timeWatermarkSwitch = findViewById(R.id.switch_time_watermark);
        // The time watermark defaults to on when the "app_prefs" key has never been written.
        timeWatermarkSwitch.setChecked(getSharedPreferences("app_prefs", MODE_PRIVATE)
                .getBoolean("time_watermark_enabled", true));
        timeWatermarkSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        SwitchCompat autoSaveSwitch = findViewById(R.id.inspector_auto_save);
        autoSaveSwitch.setVisibility(View.VISIBLE);
        // The auto-save switch is live only on Android 10 (API 29) and above, defaulting to on.
        // Below that, it stays visible but disabled, and a hint is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            autoSaveSwitch.setChecked(getSharedPreferences("inspector_capture_settings", MODE_PRIVATE)
                    .getBoolean("inspector_auto_save_to_gallery", true));
            autoSaveSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        } else {
            autoSaveSwitch.setEnabled(false);
            findViewById(R.id.inspector_auto_save_hint).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.inspector_version)).setText("1.0.0");
        findViewById(R.id.inspector_language).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.inspector_guide).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.inspector_replay_intro).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.inspector_website).setOnClickListener(new SettingsClickListener(this, 4));

        // The row appears only when the menu is available, not hidden, and at least one resolution
        // exists. That also guarantees selectedResolution is set before updateResolutionText reads
        // it.
        if (AppSettings.resolutionMenuAvailable && !AppSettings.resolutionMenuHidden && !resolutionList.isEmpty()) {
            View setRes = findViewById(R.id.inspector_resolution);
            setRes.setVisibility(View.VISIBLE);
            setRes.setOnClickListener(new SettingsClickListener(this, 5));
            updateResolutionText();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    public void onSetActionbarBackPressed(View view) {
        AppLog.logDebug("pressed: " + view.getId());
        finish();
    }

    public void onClickPrivacy(View view) {
        // Opens the privacy screen in read-only mode, so it shows only a close button and leaves
        // no result.
        startActivity(new Intent(this, PrivacyActivity.class).putExtra("read_only", true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.inspector_language_value)).setText("nb"
                .equals(LocaleHelper.getLocale(this).getLanguage()) ? "Norsk" : "English");
    }

    public final void updateResolutionText() {
        TextView resTxt = findViewById(R.id.inspector_resolution);
        // Two spaces separate the label from the value, for example "<label>  1920x1080".
        resTxt.setText(getString(R.string.text_resolution) + "  " + selectedResolution);
    }
}
