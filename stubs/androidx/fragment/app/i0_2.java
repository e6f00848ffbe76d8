// Stand-in for AndroidX FragmentManager: committed adds run on the main thread, put the fragment's view into its
// container and go on the back stack; back pops the newest entry.
package androidx.fragment.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class i0_2 {
    public final AtomicInteger i = new AtomicInteger();
    public final s_2 host;
    public final ArrayList<a_2> pending = new ArrayList<>();
    public final ArrayList<Fragment> added = new ArrayList<>();
    public final ArrayList<a_2> backStack = new ArrayList<>();
    public final a0_2 backCallback = new a0_2(this, 0);

    public i0_2(s_2 host) {
        this.host = host;
        host.a.getOnBackPressedDispatcher().addCallback(host.a, this.backCallback);
    }

    public static boolean G(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public final Fragment B(String tag) {
        for (int n = this.added.size() - 1; n >= 0; n--) {
            Fragment fragment = this.added.get(n);
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public final void w(a_2 record, boolean allowStateLoss) {
        synchronized (this.pending) {
            this.pending.add(record);
            if (this.pending.size() == 1) {
                this.host.b.post(new androidx.activity.i_2(this, 2));
            }
        }
    }

    public final boolean y(boolean force) {
        ArrayList<a_2> records;
        synchronized (this.pending) {
            records = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (a_2 record : records) {
            Fragment fragment = record.fragment;
            fragment.manager = this;
            fragment.tag = record.tag;
            ViewGroup container = this.host.a.findViewById(record.containerId);
            fragment.view = fragment.onCreateView(this.host.a.getLayoutInflater(), container, null);
            if (fragment.view != null) {
                container.addView(fragment.view);
            }
            this.added.add(fragment);
            if (record.g) {
                this.backStack.add(record);
            }
        }
        this.backCallback.a = !this.backStack.isEmpty();
        return !records.isEmpty();
    }

    public final void popBackStack() {
        if (this.backStack.isEmpty()) {
            return;
        }
        Fragment fragment = this.backStack.remove(this.backStack.size() - 1).fragment;
        this.added.remove(fragment);
        View view = fragment.view;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
        this.backCallback.a = !this.backStack.isEmpty();
    }
}
