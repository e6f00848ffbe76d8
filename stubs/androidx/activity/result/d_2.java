// Stand-in for AndroidX ActivityResultLauncher.
package androidx.activity.result;

import androidx.fragment.app.e0_2;

public final class d_2 {
    public final g b;
    public final String c;
    public final e0_2 d;

    public d_2(g registry, String key, e0_2 contract) {
        this.b = registry;
        this.c = key;
        this.d = contract;
    }

    public final void a(Object input) {
        this.b.launch(this.c, this.d, input);
    }
}
