/*
 * Click handler for one radio button in the resolution dialog. The button's id is also its index
 * in the resolution list, so the same id is checked in the group and saved through
 * AppSettings.saveResolutionIndex. The button text becomes SetActivity.selectedResolution, then
 * the settings label is refreshed and the dialog closes.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.AppSettings;
import app.dialog.AppDialog;

import com.teltaro.icamera.SetActivity;

public final class ResolutionOptionListener implements View.OnClickListener {
    public final SetActivity activity;
    public final RadioGroup group;
    public final AppDialog dialog;

    public ResolutionOptionListener(SetActivity activity, RadioGroup group, AppDialog dialog) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String str = SetActivity.selectedResolution;
        SetActivity activity = this.activity;
        activity.getClass();
        RadioButton radioButton = (RadioButton) view;
        this.group.check(radioButton.getId());
        AppSettings.saveResolutionIndex(activity, radioButton.getId());
        SetActivity.selectedResolution = radioButton.getText().toString();
        activity.updateResolutionText();
        this.dialog.dismiss();
    }
}
