// Stand-in for AndroidX ConstraintSet: sizes and centring of a ConstraintLayout's children, applied as
// FrameLayout sizes and gravities. g() is the camera preview's constraint.
package x;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.inspectorcampro.app.R;

import java.util.HashMap;

public final class n_2 {
    public static final class Layout {
        /** Width and height in px (or MATCH_PARENT / WRAP_CONTENT). */
        public int b, c;
        public int gravity;
    }

    public static final class Constraint {
        public final Layout d = new Layout();
    }

    final HashMap<Integer, Constraint> constraints = new HashMap<>();

    /** Copies the current sizes and placements of the layout's children that have ids. */
    public void c(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) continue;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            Constraint k = new Constraint();
            k.d.b = lp.width;
            k.d.c = lp.height;
            k.d.gravity = lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.TOP | Gravity.LEFT : lp.gravity;
            constraints.put(child.getId(), k);
        }
    }

    public Constraint g() {
        return constraints.computeIfAbsent(R.id.camera_view, id -> new Constraint());
    }

    /** Connects the preview to both parent sides 1/2 (left/right) or 3/4 (top/bottom): centred on that axis. */
    public void b(int side, int otherSide) {
        Layout l = g().d;
        l.gravity = side == 1 ? (l.gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL
                : (l.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
    }

    /** Writes the sizes and placements into the children's layout params. */
    public void a(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint k = constraints.get(child.getId());
            if (k == null) continue;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            lp.width = k.d.b;
            lp.height = k.d.c;
            lp.gravity = k.d.gravity;
            child.setLayoutParams(lp);
        }
    }
}
