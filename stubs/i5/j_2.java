// Stand-in for the permission library's PermissionBuilder: the request state and its explanation dialog.
package i5;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.d_2;
import androidx.fragment.app.e0_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.PermissionCallback;

public final class j_2 {
    public androidx.appcompat.app.AppCompatActivity a;
    public int b;
    public Set d;
    public Set e;
    // granted, denied (rationale), permanently denied; the others are kept for the library's other flows
    public LinkedHashSet g, h, i, j, k, l, m;
    public PermissionCallback n, o, p;

    public final androidx.appcompat.app.AppCompatActivity a() {
        return this.a;
    }

    // Positive: ask again (reason) or open the app's settings page and check again on return (settings);
    // negative: the task ends with the permissions denied.
    public final void showHandleDialog(c3.d_2 task, boolean reason, List permissions, String message, String positive, String negative) {
        new AlertDialog.Builder(this.a)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (reason) {
                        task.requestAgain(permissions);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.a.getPackageName(), null));
                        ((d_2) this.a.k(new e0_2(4), result -> task.n())).a(intent);
                    }
                })
                .setNegativeButton(negative, (dialog, which) -> task.finish())
                .show();
    }
}
