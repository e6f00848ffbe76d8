// Stand-in for AndroidX SavedStateRegistryController: holds the activity's saved-state registry.
package a1;

public final class SavedStateController {
    public final e_2 c = new e_2();
}
