// Stand-in for AndroidX FragmentActivity.HostCallbacks: the activity, its main-thread handler and fragment manager.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import base.BaseActivity;

public final class FragmentHostCallback {
    public final BaseActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FragmentManager fragmentManager;

    public FragmentHostCallback(BaseActivity activity) {
        this.activity = activity;
        this.fragmentManager = new FragmentManager(this);
    }
}
