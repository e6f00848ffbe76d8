/*
 * Start-screen callback for three steps of the permission flow. onActivityResult stores the
 * privacy consent result: OK saves true, canceled saves false and closes the activity, and any
 * other code changes nothing. The two rationale methods load dialog texts from resources, check
 * them for null and pass them to the request's builder; the first passes true and the second
 * false. onResult opens the gate only when every permission was granted, then asks for USB
 * permission for the stored camera device or prompts the user to connect one.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.checks.TextChecks;
import app.permission.PermissionRequest;

import com.teltaro.icamera.StartActivity;
import com.inspectorcampro.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Result callback that records privacy consent under PRIVACY_SP_KEY, builds the two permission
 * explanation dialogs and goes on after the CAMERA request.
 */
public final class PermissionCallback implements ActivityResultCallback {
    public final StartActivity activity;

    public PermissionCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        ArrayList arrayList = StartActivity.previewSizes;
        int resultCode = result.resultCode;
        StartActivity startActivity = this.activity;
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            SharedPreferences.Editor edit = startActivity
                    .getSharedPreferences("PRIVACY_SP", 0)
                    .edit();
            edit.putBoolean("PRIVACY_SP_KEY", true);
            edit.apply();
            return;
        }
        // 0 is Activity.RESULT_CANCELED; declining consent also finishes the activity.
        if (resultCode == 0) {
            SharedPreferences.Editor edit2 = startActivity
                    .getSharedPreferences("PRIVACY_SP", 0)
                    .edit();
            edit2.putBoolean("PRIVACY_SP_KEY", false);
            edit2.apply();
            startActivity.finish();
        }
    }

    public void showPermissionRationale(PermissionRequest request, List list) {
        ArrayList arrayList = StartActivity.previewSizes;
        Context context = this.activity;
        String string = context.getString(R.string.text_permission_explain);
        String string2 = context.getString(R.string.text_sure);
        String string3 = context.getString(R.string.text_cancel);
        request.getClass();
        TextChecks.checkNotNull(string, "message");
        TextChecks.checkNotNull(string2, "positiveText");
        // The boolean argument is true here and false in the settings variant.
        request.builder.showHandleDialog(request.task, true, list, string, string2, string3);
    }

    /**
     * The CAMERA request's result. Granted: the gate opens and USB permission is asked for the
     * attached camera. Denied: the explanation dialogs have already run, so nothing more happens.
     */
    public void onResult(boolean allGranted, List granted, List denied) {
        StartActivity startActivity = this.activity;
        if (!allGranted) {
            return;
        }
        // gateOpen must be true before the camera-open result arrives, because
        // CameraOpenResultTask ignores results while it is false.
        startActivity.gateOpen = true;
        if (startActivity.cameraDevice != null) {
            startActivity.usbMonitor.requestPermission(startActivity.cameraDevice);
        } else {
            // With no device attached the gate still stays open, so a later open result can be
            // accepted.
            startActivity.showToast(startActivity.getString(R.string.inspector_connect_first));
        }
    }

    public void showSettingsRationale(PermissionRequest request, ArrayList arrayList) {
        ArrayList arrayList2 = StartActivity.previewSizes;
        Context context = this.activity;
        String string = context.getString(R.string.text_permission_explain_settings);
        String string2 = context.getString(R.string.text_go_to_settings);
        String string3 = context.getString(R.string.text_cancel);
        request.getClass();
        TextChecks.checkNotNull(string, "message");
        TextChecks.checkNotNull(string2, "positiveText");
        request.builder.showHandleDialog(request.task, false, arrayList, string, string2, string3);
    }
}
