/*
 * Layout-change listener with three roles chosen by action. Action 0 reapplies the camera view's
 * rotation whenever the observed view changes size. Action 1 records the preview container's size
 * in maxW and maxH, sets the initial rotation on the first non-empty layout, and relays out the
 * preview on every size change. Any other action runs its CallbackTask.
 */
package app.ui;

import android.view.View;

import app.core.AppSettings;
import app.task.CallbackTask;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.widget.UVCCameraTextureView;

public final class MainLayoutListener implements View.OnLayoutChangeListener {
    public final int action;
    public final Object target;
    public MainLayoutListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (action) {
            case 0:
                boolean sensorSwitched = MainActivity.sensorSwitched;
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getClass();
                // Only a change in width or height counts. A pure move is ignored, for example
                // left going from 0 to 10 while right goes from 100 to 110.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    mainActivity.applyViewRotation(mainActivity.cameraView.getRotate());
                    return;
                }
                return;
            case 1:
                boolean sensorSwitched1 = MainActivity.sensorSwitched;
                MainActivity mainActivity1 = (MainActivity) this.target;
                int width = right - left;
                int height = bottom - top;
                // Empty sizes are skipped, so maxW and maxH are never overwritten with zero.
                if (width <= 0 || height <= 0) {
                    return;
                }
                int maxWidth = mainActivity1.maxW;
                // The size is unchanged from the last recorded one, so there is nothing to do.
                if (width == maxWidth) {
                    if (height == mainActivity1.maxH) {
                        return;
                    }
                }
                // The rotation is only initialised on the first real layout
                boolean firstLayout = maxWidth == 0 || mainActivity1.maxH == 0;
                mainActivity1.maxW = width;
                mainActivity1.maxH = height;
                if (firstLayout) {
                    // fixedRotation pins the view at 270 degrees. Otherwise the current rotation
                    // advances by 90, so 270 becomes 0 and 0 becomes 90.
                    if (AppSettings.fixedRotation) {
                        mainActivity1.cameraView.setRotate(270);
                    } else {
                        UVCCameraTextureView textureView = mainActivity1.cameraView;
                        textureView.rotation = (textureView.rotation + 90) % 360;
                    }
                    mainActivity1.applyViewRotation(mainActivity1.cameraView.getRotate());
                    // If a camera handler exists, it gets the same rotation in both its static
                    // captureRotation and its own rotation field.
                    com.serenegiant.usbcameracommon.UVCCameraHandler uvcCameraHandler = mainActivity1.cameraHandler;
                    if (uvcCameraHandler != null) {
                        com.serenegiant.usbcameracommon.UVCCameraHandler.captureRotation = mainActivity1.cameraView.getRotate();
                        uvcCameraHandler.rotation = mainActivity1.cameraView.getRotate();
                    }
                }
                // relayoutPreview runs on every accepted size change, not only the first.
                mainActivity1.relayoutPreview();
                return;
            default:
                ((CallbackTask) this.target).run();
                return;
        }
    }
}
