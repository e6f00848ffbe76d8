// Stand-in for AndroidX fragment view-animation end state (compile-only: no transaction sets animations).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public final class e_2 {
    public ViewGroup b;
    public View c;
    public g d;
}
