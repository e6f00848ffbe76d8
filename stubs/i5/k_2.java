// Stand-in for the permission library's chained tasks: kind 4 requests the normal permissions; the other kinds
// handle special permissions, none of which is asked for here, so they pass on. The last task restores the
// orientation and reports to the result callback.
package i5;

import androidx.activity.result.b_2;
import androidx.activity.result.d_2;
import androidx.fragment.app.e0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.permission.PermissionRequest;

public final class k_2 extends c3.d_2 implements b_2 {
    public final j_2 a;
    public final int c;
    public d_2 launcher;

    public k_2(j_2 builder, int kind) {
        this.a = builder;
        this.c = kind;
    }

    @Override
    public final void n() {
        if (this.c != 4) {
            finish();
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (Object permission : this.a.d) {
            if (this.a.a().checkSelfPermission((String) permission) == 0) {
                this.a.g.add(permission);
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
            this.launcher = this.a.a().k(new e0_2(2), this);
        }
        this.launcher.a(permissions.toArray(new String[0]));
    }

    // The permission request's result: a map from permission to granted.
    @Override
    public final void b(Object result) {
        j_2 builder = this.a;
        for (Map.Entry<String, Boolean> entry : ((Map<String, Boolean>) result).entrySet()) {
            String permission = entry.getKey();
            builder.h.remove(permission);
            builder.i.remove(permission);
            if (entry.getValue()) {
                builder.g.add(permission);
            } else if (builder.a().shouldShowRequestPermissionRationale(permission)) {
                builder.h.add(permission);
            } else {
                builder.i.add(permission);
            }
        }
        if (!builder.h.isEmpty() && builder.o != null) {
            builder.o.showPermissionRationale(new PermissionRequest(builder, this), new ArrayList(builder.h));
        } else if (!builder.i.isEmpty() && builder.p != null) {
            builder.p.showSettingsRationale(new PermissionRequest(builder, this), new ArrayList(builder.i));
        } else {
            finish();
        }
    }

    @Override
    public final void finish() {
        if (this.b != null) {
            this.b.n();
            return;
        }
        j_2 builder = this.a;
        builder.a().setRequestedOrientation(builder.b);
        ArrayList denied = new ArrayList(builder.d);
        denied.addAll(builder.e);
        denied.removeAll(builder.g);
        if (builder.n != null) {
            builder.n.onResult(denied.isEmpty(), new ArrayList(builder.g), denied);
        }
    }
}
