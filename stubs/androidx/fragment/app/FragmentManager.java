// Stand-in for AndroidX FragmentManager: committed adds run on the main thread, put the fragment's view into its
// container and go on the back stack; back pops the newest entry.
package androidx.fragment.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FragmentManager {
    public final AtomicInteger backStackIndex = new AtomicInteger();
    public final FragmentHostCallback host;
    public final ArrayList<BackStackRecord> pending = new ArrayList<>();
    public final ArrayList<Fragment> added = new ArrayList<>();
    public final ArrayList<BackStackRecord> backStack = new ArrayList<>();
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(this, 0);

    public FragmentManager(FragmentHostCallback host) {
        this.host = host;
        host.activity.getOnBackPressedDispatcher().addCallback(host.activity, this.backCallback);
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public final Fragment findFragmentByTag(String tag) {
        for (int n = this.added.size() - 1; n >= 0; n--) {
            Fragment fragment = this.added.get(n);
            // A null tag throws here; AndroidX returns null for it.
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public final void enqueueAction(BackStackRecord record, boolean allowStateLoss) {
        // allowStateLoss is ignored; AndroidX throws for a commit after state is saved.
        synchronized (this.pending) {
            this.pending.add(record);
            if (this.pending.size() == 1) {
                this.host.handler.post(new androidx.activity.i_2(this, 2));
            }
        }
    }

    public final boolean execPendingActions(boolean force) {
        ArrayList<BackStackRecord> records;
        synchronized (this.pending) {
            records = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (BackStackRecord record : records) {
            Fragment fragment = record.fragment;
            fragment.manager = this;
            fragment.tag = record.tag;
            ViewGroup container = this.host.activity.findViewById(record.containerId);
            // Only onCreateView runs; the other fragment lifecycle callbacks AndroidX drives are
            // never called.
            fragment.view = fragment.onCreateView(this.host.activity.getLayoutInflater(), container, null);
            if (fragment.view != null) {
                container.addView(fragment.view);
            }
            this.added.add(fragment);
            if (record.addToBackStack) {
                this.backStack.add(record);
            }
        }
        this.backCallback.enabled = !this.backStack.isEmpty();
        return !records.isEmpty();
    }

    public final void popBackStack() {
        if (this.backStack.isEmpty()) {
            return;
        }
        // Pops at once, whereas AndroidX popBackStack only enqueues the pop.
        Fragment fragment = this.backStack.remove(this.backStack.size() - 1).fragment;
        this.added.remove(fragment);
        View view = fragment.view;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
        this.backCallback.enabled = !this.backStack.isEmpty();
    }
}
