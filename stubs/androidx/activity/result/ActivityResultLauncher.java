// Stand-in for AndroidX ActivityResultLauncher.
package androidx.activity.result;

import androidx.fragment.app.e0_2;

public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final e0_2 contract;

    public ActivityResultLauncher(ActivityResultRegistry registry, String key, e0_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        this.registry.launch(this.key, this.contract, input);
    }
}
