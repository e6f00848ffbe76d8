/*
 * Click handler for the settings screen items, chosen by action. Actions 0 to 4 close the screen,
 * open the info screen with or without its language section, reset onboarding and close, or open a
 * web page in a browser. Any other action builds the resolution picker. The picker fills a radio
 * group with one button per entry of resolutionList, and a shared ResolutionOptionListener saves
 * the choice and dismisses the dialog.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.AppSettings;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;

import com.teltaro.icamera.InspectorInfoActivity;
import com.teltaro.icamera.SetActivity;
import com.inspectorcampro.app.R;

import java.util.ArrayList;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SetActivity activity;

    public SettingsClickListener(SetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SetActivity activity = this.activity;
        switch (action) {
            case 0:
                String str = SetActivity.selectedResolution;
                activity.finish();
                return;
            case 1:
                String str1 = SetActivity.selectedResolution;
                activity.startActivity(
                        new Intent(activity, InspectorInfoActivity.class).putExtra("show_language", true));
                return;
            case 2:
                String str2 = SetActivity.selectedResolution;
                activity.startActivity(new Intent(activity, InspectorInfoActivity.class)
                        .putExtra("show_language", false));
                return;
            case 3:
                String str3 = SetActivity.selectedResolution;
                activity.getSharedPreferences("app_prefs", 0)
                        .edit()
                        .putBoolean("onboarding_done", false)
                        .apply();
                activity.finish();
                return;
            case 4:
                String str4 = SetActivity.selectedResolution;
                activity.getClass();
                // startActivity throws ActivityNotFoundException when no app can handle the VIEW
                // intent, and the user gets a no-browser toast instead of a crash.
                try {
                    activity.startActivity(
                            new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example")));
                    return;
                } catch (ActivityNotFoundException unused) {
                    activity.showToast(activity.getString(R.string.inspector_no_browser));
                    return;
                }
            default:
                String str5 = SetActivity.selectedResolution;
                DialogBuilder builder = new DialogBuilder(activity);

                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Inflated with no parent, so the root's layout parameters are not applied until
                // the dialog attaches the view.
                View inflate = layoutInflater.inflate(R.layout.dialog_resolution, (ViewGroup) null);

                builder.setView(inflate);
                RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup_resolution);

                // The dialog is created before the buttons so the shared listener can hold it and
                // dismiss it.
                AppDialog dialog = builder.create();
                ResolutionOptionListener onClickListener = new ResolutionOptionListener(activity, radioGroup, dialog);
                ArrayList arrayList = activity.resolutionList;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    RadioButton radioButton = new RadioButton(activity);
                    // The id is the list index, which ResolutionOptionListener saves as the
                    // resolution index; for example, the third entry gets id 2.
                    radioButton.setId(i);
                    radioButton.setText((String) arrayList.get(i));
                    radioButton.setPaddingRelative(0, 48, 0, 48);
                    radioButton.setOnClickListener(onClickListener);
                    radioGroup.addView(radioButton);
                    // The saved index is read again on each pass. Only the button with a matching
                    // index is checked, and none is checked if the saved index lies outside the
                    // list.
                    if (i == AppSettings.getResolutionIndex(activity)) {
                        radioGroup.check(i);
                    }
                }
                dialog.show();
                return;
        }
    }
}
