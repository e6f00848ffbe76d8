/*
 * A plain View that carries an animation value and a reusable Rect for the region to redraw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class AnimatedView extends View {
    public float animatedValue;
    public final Rect dirtyRect = new Rect();

    public AnimatedView(Context context) {
        super(context);
    }
}
