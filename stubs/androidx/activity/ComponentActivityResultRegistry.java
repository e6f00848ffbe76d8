// Stand-in for ComponentActivity's ActivityResultRegistry: launches a contract's intent through the platform activity.
package androidx.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

import base.BaseActivity;

public final class ComponentActivityResultRegistry extends ActivityResultRegistry {
    public final BaseActivity activity;

    public ComponentActivityResultRegistry(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLaunch(int requestCode, ActivityResultContract contract, Object input) {
        // No synchronous-result check or IntentSender launch here, unlike AndroidX, which tries
        // both first.
        Intent intent = contract.createIntent(this.activity, input);
        if (ActivityResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            this.activity.requestPermissions(intent.getStringArrayExtra(ActivityResultContract.EXTRA_PERMISSIONS), requestCode);
        } else {
            this.activity.startActivityForResult(intent, requestCode);
        }
    }
}
