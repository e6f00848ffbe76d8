// Stand-in for the permission library's PermissionBuilder: the request state and its explanation dialog.
package com.permissionx.guolindev.request;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.PermissionCallback;

public final class PermissionBuilder {
    public AppCompatActivity activity;
    public int originRequestOrientation;
    public Set normalPermissions;
    public Set specialPermissions;
    // granted, denied (rationale), permanently denied; the others are kept for the library's other flows
    public LinkedHashSet grantedPermissions, deniedPermissions, permanentDeniedPermissions, tempPermanentDeniedPermissions,
            forwardPermissions, permissionsWontRequest, tempReadMediaPermissions;
    public PermissionCallback requestCallback, explainReasonCallback, forwardToSettingsCallback;

    public final AppCompatActivity getActivity() {
        return this.activity;
    }

    // Positive: ask again (reason) or open the app's settings page and check again on return (settings);
    // negative: the task ends with the permissions denied.
    public final void showHandleDialog(BaseTask task, boolean reason, List permissions, String message, String positive, String negative) {
        // PermissionX shows its own dialog, which lists the permission groups. This stub shows a
        // plain dialog with only the message and the two buttons.
        new AlertDialog.Builder(this.activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (reason) {
                        task.requestAgain(permissions);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.activity.getPackageName(), null));
                        this.activity.registerForActivityResult(new ActivityResultContract(4), result -> task.request()).launch(intent);
                    }
                })
                .setNegativeButton(negative, (dialog, which) -> task.finish())
                .show();
    }
}
