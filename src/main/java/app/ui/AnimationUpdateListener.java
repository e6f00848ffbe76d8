/*
 * Forwards each frame of a ValueAnimator to a receiver chosen by mode. Mode 0 sets the zoom factor
 * of MainActivity's camera view, and mode 1 applies a view rotation on MainActivity. Any other
 * mode stores the value in an AnimatedView and redraws only its dirty rectangle. The animator must
 * produce Float values, and target must be of the type its mode casts to.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

import com.teltaro.icamera.MainActivity;
import app.widget.AnimatedView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public AnimationUpdateListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0: { // ZOOM
                MainActivity activity = (MainActivity) target;
                activity.cameraView.setZoomFactor((Float) valueAnimator.getAnimatedValue());
                break;
            }
            case 1: { // ROTATION
                MainActivity activity = (MainActivity) target;
                activity.applyViewRotation((Float) valueAnimator.getAnimatedValue());
                break;
            }
            default: {
                AnimatedView view = (AnimatedView) target;
                view.animatedValue = (Float) valueAnimator.getAnimatedValue();
                view.invalidate(view.dirtyRect);
                break;
            }
        }
    }
}
