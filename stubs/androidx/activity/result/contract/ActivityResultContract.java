// Stand-in for AndroidX ActivityResultContracts, merged by kind: 1 PickVisualMedia (PickVisualMediaRequest -> Uri or null),
// 2 RequestMultiplePermissions (String[] -> Map of granted), 4 StartActivityForResult (Intent -> ActivityResult).
package androidx.activity.result.contract;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.PickVisualMediaRequest;

import java.util.LinkedHashMap;

public final class ActivityResultContract {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Context context, Object input) {
        switch (this.kind) {
            case 1:
                String type = ((PickVisualMediaRequest) input).mediaType;
                // Only API 33 and up gets the photo picker here, unlike AndroidX, which also uses
                // it on API 30 and up with SDK extension 2.
                return new Intent(Build.VERSION.SDK_INT >= 33 ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT).setType(type);
            case 2:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, (String[]) input);
            default:
                return (Intent) input;
        }
    }

    public final Object parseResult(int resultCode, Intent data) {
        switch (this.kind) {
            case 1: {
                if (resultCode != -1 || data == null) {
                    return null;
                }
                ClipData clip = data.getClipData();
                return data.getData() != null || clip == null || clip.getItemCount() == 0 ? data.getData() : clip.getItemAt(0).getUri();
            }
            case 2: {
                LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
                String[] permissions = data == null ? null : data.getStringArrayExtra(EXTRA_PERMISSIONS);
                int[] results = data == null ? null : data.getIntArrayExtra(EXTRA_GRANT_RESULTS);
                if (resultCode == -1 && permissions != null && results != null) {
                    for (int n = 0; n < permissions.length && n < results.length; n++) {
                        granted.put(permissions[n], results[n] == 0);
                    }
                }
                return granted;
            }
            default:
                return new ActivityResult(resultCode, data);
        }
    }
}
