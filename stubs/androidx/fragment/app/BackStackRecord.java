// Stand-in for AndroidX BackStackRecord: one add of a fragment into a container, optionally on the back stack.
package androidx.fragment.app;

import java.io.PrintWriter;

public final class BackStackRecord {
    public final FragmentManager manager;
    public boolean allowAddToBackStack = true;
    public boolean addToBackStack;
    public boolean committed;
    public String name;
    public int index = -1;
    public int containerId;
    public Fragment fragment;
    public String tag;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Stores the add without checks, while the library throws on a conflicting tag or container
     * id, or on View.NO_ID.
     */
    public final void doAddOp(int containerId, Fragment fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.tag = tag;
    }

    public final void dump(String prefix, PrintWriter writer, boolean full) {
        writer.println(prefix + "mName=" + this.name + " mIndex=" + this.index + " mCommitted=" + this.committed + " add " + this.fragment + " tag=" + this.tag);
    }
}
