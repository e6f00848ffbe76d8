// Stand-in for AndroidX ConstraintSet: sizes and centring of a ConstraintLayout's children, applied as
// FrameLayout sizes and gravities. getPreviewConstraint() is the camera preview's constraint.
package androidx.constraintlayout.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.inspectorcampro.app.R;

import java.util.HashMap;

public final class ConstraintSet {
    public static final class Layout {
        /** Width and height in px (or MATCH_PARENT / WRAP_CONTENT). */
        public int width, height;
        public int gravity;
    }

    public static final class Constraint {
        public final Layout layout = new Layout();
    }

    final HashMap<Integer, Constraint> constraints = new HashMap<>();

    /** Copies the current sizes and placements of the layout's children that have ids. */
    public void clone(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Children without ids are skipped here, unlike ConstraintSet, which by default throws
            // on them.
            if (child.getId() == View.NO_ID) continue;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            Constraint k = new Constraint();
            k.layout.width = lp.width;
            k.layout.height = lp.height;
            k.layout.gravity = lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.TOP | Gravity.LEFT : lp.gravity;
            constraints.put(child.getId(), k);
        }
    }

    public Constraint getPreviewConstraint() {
        return constraints.computeIfAbsent(R.id.camera_view, id -> new Constraint());
    }

    /** Connects the preview to both parent sides 1/2 (left/right) or 3/4 (top/bottom): centred on that axis. */
    public void centerInParent(int side, int otherSide) {
        Layout l = getPreviewConstraint().layout;
        l.gravity = side == 1 ? (l.gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL
                : (l.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
    }

    /** Writes the sizes and placements into the children's layout params. */
    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint k = constraints.get(child.getId());
            if (k == null) continue;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            lp.width = k.layout.width;
            lp.height = k.layout.height;
            lp.gravity = k.layout.gravity;
            child.setLayoutParams(lp);
        }
    }
}
