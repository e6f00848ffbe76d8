// Stand-in for AndroidX ConstraintLayout: a FrameLayout that places each child by the sides it is
// constrained on (both sides: centred on that axis; 0dp between two sides: fills them).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConstraintSet(ConstraintSet set) {
        if (set != null) set.applyTo(this);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            boolean left = false, right = false, top = false, bottom = false;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Constraints to siblings count as parent edges and biases are ignored, unlike
                // ConstraintLayout, which places the child against the named view.
                if (!name.startsWith("layout_constraint")) continue;
                left |= name.contains("Left_") || name.contains("Start_");
                right |= name.contains("Right_") || name.contains("End_");
                top |= name.contains("Top_");
                bottom |= name.contains("Bottom_");
            }
            if (gravity == UNSPECIFIED_GRAVITY) {
                gravity = (left && right ? Gravity.CENTER_HORIZONTAL : right ? Gravity.RIGHT : Gravity.LEFT)
                        | (top && bottom ? Gravity.CENTER_VERTICAL : bottom ? Gravity.BOTTOM : Gravity.TOP);
            }
            if (width == 0 && left && right) width = MATCH_PARENT;
            if (height == 0 && top && bottom) height = MATCH_PARENT;
        }
    }
}
