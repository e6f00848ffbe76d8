/*
 * Switch listener on the settings screen that writes the checked state straight to shared
 * preferences. Action 0 stores time_watermark_enabled in app_prefs. Any other action stores
 * inspector_auto_save_to_gallery in inspector_capture_settings, the flag MediaSaveTask reads, with
 * a default of true, before it exports a capture to the gallery.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.teltaro.icamera.SetActivity;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SetActivity activity;

    public SettingsCheckListener(SetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int action = this.action;
        Context activity = this.activity;
        switch (action) {
            case 0:
                String str = SetActivity.selectedResolution;
                activity.getSharedPreferences("app_prefs", 0)
                        .edit()
                        .putBoolean("time_watermark_enabled", isChecked)
                        .apply();
                return;
            default:
                String str1 = SetActivity.selectedResolution;
                activity.getSharedPreferences("inspector_capture_settings", 0)
                        .edit()
                        .putBoolean("inspector_auto_save_to_gallery", isChecked)
                        .apply();
                return;
        }
    }
}
