/*
 * At the end of a rotation animation, applies the new view rotation, re-enables the rotate button
 * and logs the step. This happens only if this animator is still the current one, the rotation
 * matches the open-attempt token, and the activity is not finishing.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.teltaro.icamera.MainActivity;

public final class RotateAnimationListener extends AnimatorListenerAdapter {

    public final MainActivity activity;
    public final ValueAnimator animator;
    public final int rotation;
    public final int newRotation;

    public RotateAnimationListener(final MainActivity activity, final ValueAnimator animator, final int rotation, final int newRotation) {
        this.activity = activity;
        this.animator = animator;
        this.rotation = rotation;
        this.newRotation = newRotation;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        final MainActivity activity = this.activity;
        if (activity.rotationAnimator != this.animator) {
            return;
        }
        // The current animator is cleared before the remaining checks. A token mismatch or a
        // finishing activity therefore still leaves no animator recorded.
        activity.rotationAnimator = null;
        if (this.rotation != activity.openAttemptToken) {
            return;
        }
        if (activity.finishing) {
            return;
        }
        activity.applyViewRotation(this.newRotation);
        activity.rotateButton.setEnabled(true);
        activity.logRotationTrace("rotate live end newRotate=" + this.newRotation);
    }
}
