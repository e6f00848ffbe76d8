// Stand-in for AndroidX FragmentController: e is the activity's fragment host.
package androidx.fragment.app;

public final class FragmentController {
    public final s_2 e;

    public FragmentController(s_2 host) {
        this.e = host;
    }
}
