// Stand-in for AndroidX AutoScrollHelper state (compile-only).
package autoscroll;

import android.widget.ListView;

import widget.DropDownList;

public class AutoScroller {
    public DropDownList target;
    public ScrollRamp scroller;
    public ListView listView;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    /**
     * Always false here, while AndroidX answers from the scroll direction and whether the target
     * can scroll.
     */
    public boolean shouldAnimate() {
        return false;
    }
}
