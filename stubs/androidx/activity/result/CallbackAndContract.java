// Stand-in for AndroidX ActivityResultRegistry's callback-and-contract pair.
package androidx.activity.result;

import androidx.fragment.app.e0_2;

public final class CallbackAndContract {
    public final ActivityResultCallback callback;
    public final e0_2 contract;

    public CallbackAndContract(ActivityResultCallback callback, e0_2 contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
