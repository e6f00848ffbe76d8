/*
 * Click handler for the privacy screen. Action 1 accepts: unless the screen is readOnly it sets
 * RESULT_OK (-1), then it finishes, so in readOnly mode the caller gets whatever result was set
 * earlier. Action 0 and any other action both behave as the back button.
 */
package app.ui;

import android.view.View;

import com.teltaro.icamera.PrivacyActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final int action;
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PrivacyActivity activity = this.activity;
        switch (action) {
            case 0:
                int defaultResult = PrivacyActivity.defaultResult;
                activity.onBackPressed();
                return;
            case 1:
                boolean readOnly = activity.readOnly;
                if (!readOnly) {
                    activity.setResult(-1);
                }
                activity.finish();
                return;
            default:
                int defaultResult2 = PrivacyActivity.defaultResult;
                activity.onBackPressed();
                return;
        }
    }
}
