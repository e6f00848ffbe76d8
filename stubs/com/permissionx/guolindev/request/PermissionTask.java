// Stand-in for the permission library's chained tasks: kind 4 requests the normal permissions; the other kinds
// handle special permissions, none of which is asked for here, so they pass on. The last task restores the
// orientation and reports to the result callback.
package com.permissionx.guolindev.request;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.permission.PermissionRequest;

public final class PermissionTask extends BaseTask implements ActivityResultCallback {
    public final PermissionBuilder pb;
    public final int kind;
    public ActivityResultLauncher launcher;

    public PermissionTask(PermissionBuilder builder, int kind) {
        this.pb = builder;
        this.kind = kind;
    }

    @Override
    public final void request() {
        if (this.kind != 4) {
            finish();
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (Object permission : this.pb.normalPermissions) {
            if (this.pb.getActivity().checkSelfPermission((String) permission) == 0) {
                this.pb.grantedPermissions.add(permission);
            } else {
                missing.add((String) permission);
            }
        }
        if (missing.isEmpty()) {
            finish();
        } else {
            requestAgain(missing);
        }
    }

    @Override
    public final void requestAgain(List permissions) {
        if (this.launcher == null) {
            // PermissionX makes its requests through an invisible fragment that it adds to the
            // activity. This stub registers one launcher on the activity itself, the first time
            // this task asks.
            this.launcher = this.pb.getActivity().registerForActivityResult(new ActivityResultContract(2), this);
        }
        this.launcher.launch(permissions.toArray(new String[0]));
    }

    // The permission request's result: a map from permission to granted.
    @Override
    public final void onActivityResult(Object result) {
        PermissionBuilder builder = this.pb;
        for (Map.Entry<String, Boolean> entry : ((Map<String, Boolean>) result).entrySet()) {
            String permission = entry.getKey();
            builder.deniedPermissions.remove(permission);
            builder.permanentDeniedPermissions.remove(permission);
            if (entry.getValue()) {
                builder.grantedPermissions.add(permission);
            } else if (builder.getActivity().shouldShowRequestPermissionRationale(permission)) {
                builder.deniedPermissions.add(permission);
            } else {
                builder.permanentDeniedPermissions.add(permission);
            }
        }
        if (!builder.deniedPermissions.isEmpty() && builder.explainReasonCallback != null) {
            builder.explainReasonCallback.showPermissionRationale(new PermissionRequest(builder, this), new ArrayList(builder.deniedPermissions));
        } else if (!builder.permanentDeniedPermissions.isEmpty() && builder.forwardToSettingsCallback != null) {
            builder.forwardToSettingsCallback.showSettingsRationale(new PermissionRequest(builder, this), new ArrayList(builder.permanentDeniedPermissions));
        } else {
            finish();
        }
    }

    @Override
    public final void finish() {
        if (this.next != null) {
            this.next.request();
            return;
        }
        PermissionBuilder builder = this.pb;
        builder.getActivity().setRequestedOrientation(builder.originRequestOrientation);
        ArrayList denied = new ArrayList(builder.normalPermissions);
        denied.addAll(builder.specialPermissions);
        denied.removeAll(builder.grantedPermissions);
        if (builder.requestCallback != null) {
            builder.requestCallback.onResult(denied.isEmpty(), new ArrayList(builder.grantedPermissions), denied);
        }
    }
}
