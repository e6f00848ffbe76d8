// Stand-in for AndroidX ActivityResultRegistry's callback-and-contract pair.
package androidx.activity.result;

import androidx.fragment.app.e0_2;

public final class e_2 {
    public final b_2 a;
    public final e0_2 b;

    public e_2(b_2 callback, e0_2 contract) {
        this.a = callback;
        this.b = contract;
    }
}
