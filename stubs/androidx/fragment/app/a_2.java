// Stand-in for AndroidX BackStackRecord: one add of a fragment into a container, optionally on the back stack.
package androidx.fragment.app;

import java.io.PrintWriter;

public final class a_2 {
    public final i0_2 q;
    public boolean h = true;
    public boolean g;
    public boolean r;
    public String i;
    public int s = -1;
    public int containerId;
    public Fragment fragment;
    public String tag;

    public a_2(i0_2 manager) {
        this.q = manager;
    }

    public final void e(int containerId, Fragment fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.tag = tag;
    }

    public final void f(String prefix, PrintWriter writer, boolean full) {
        writer.println(prefix + "mName=" + this.i + " mIndex=" + this.s + " mCommitted=" + this.r + " add " + this.fragment + " tag=" + this.tag);
    }
}
