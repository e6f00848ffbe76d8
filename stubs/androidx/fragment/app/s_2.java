// Stand-in for AndroidX FragmentActivity.HostCallbacks: the activity, its main-thread handler and fragment manager q.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import base.BaseActivity;

public final class s_2 {
    public final BaseActivity a;
    public final Handler b = new Handler(Looper.getMainLooper());
    public final i0_2 q;

    public s_2(BaseActivity activity) {
        this.a = activity;
        this.q = new i0_2(this);
    }
}
