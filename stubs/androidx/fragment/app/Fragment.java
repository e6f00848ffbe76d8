// Stand-in for AndroidX Fragment: a view made by onCreateView and added to its manager's container.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public FragmentManager manager;
    public View view;
    public String tag;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Activity getActivity() {
        return this.manager == null ? null : this.manager.host.activity;
    }

    public View getView() {
        return this.view;
    }

    public FragmentManager getParentFragmentManager() {
        if (this.manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return this.manager;
    }
}
