// Stand-in for AppCompat ActionMenuPresenter (compile-only).
package widget;

public class MenuPresenter {
    public boolean showOverflowMenu() {
        // Always false and opens nothing, unlike AppCompat.
        return false;
    }
}
