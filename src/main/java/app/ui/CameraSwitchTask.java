/*
 * Four-step chain that re-attaches a UVC camera handler to a device while the display is being
 * switched. Each task posts the next one with the same token, handler, device and flag. Step 3
 * (the default) stops the preview and posts step 0 on the camera handler. Step 0 hands over to
 * step 1 on the main thread. Step 1 can reset the preview surface and send the device to the
 * handler, then updates the preview size and posts step 2. Step 2 schedules a DelayedCameraTask.
 * Steps 1 and 3 stop the chain when isSameDisplayAttemptCurrent rejects their token, handler and
 * device.
 */
package app.ui;

import android.os.Handler;
import android.view.Surface;

import app.runtime.MainThreadHandler;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.widget.UVCCameraTextureView;

public final class CameraSwitchTask implements Runnable {
    public final int action;

    public final MainActivity activity;
    public final int token;
    public final com.serenegiant.usbcameracommon.UVCCameraHandler camera;
    public final com.serenegiant.usb.UsbDeviceSession device;

    /**
     * When true, step 1 releases the preview surface and re-sends the device to the handler, step
     * 2 waits 1000 ms instead of 300 ms, and step 3 stops the camera only if it is opened.
     */
    public final boolean flag;

    public CameraSwitchTask(MainActivity activity, int token, com.serenegiant.usbcameracommon.UVCCameraHandler camera, com.serenegiant.usb.UsbDeviceSession device, boolean flag, int action) {
        this.action = action;
        this.activity = activity;
        this.token = token;
        this.camera = camera;
        this.device = device;
        this.flag = flag;
    }

    // Each step re-posts the next one, alternating between the main thread and the camera handler
    @Override
    public final void run() {
        switch (action) {
            case 0:
                boolean sensorSwitched1 = MainActivity.sensorSwitched;
                MainThreadHandler.mainHandler.post(new CameraSwitchTask(activity, token, camera, device, flag, 1));
                return;
            case 1:
                boolean sensorSwitched2 = MainActivity.sensorSwitched;
                MainActivity mainActivity = activity;
                int token = this.token;
                com.serenegiant.usbcameracommon.UVCCameraHandler camera = this.camera;
                com.serenegiant.usb.UsbDeviceSession device = this.device;
                // If a newer switch attempt has started, the chain ends here and nothing further
                // is posted.
                if (!mainActivity.isSameDisplayAttemptCurrent(token, camera, device)) {
                    return;
                }
                if (flag) {
                    UVCCameraTextureView cameraView = mainActivity.cameraView;
                    Surface surface = cameraView.previewSurface;
                    if (surface != null) {
                        // The field is cleared after release so later code finds no surface rather
                        // than a released one.
                        surface.release();
                        cameraView.previewSurface = null;
                    }
                    Handler handler = cameraView.renderHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(6);
                    }
                    camera.checkReleased();
                    // checkReleased runs before the device is sent to the handler as the message
                    // payload.
                    camera.sendMessage(camera.obtainMessage(0, device));
                }
                mainActivity.updatePreviewSize();
                mainActivity.applyPreviewSize();
                camera.post(new CameraSwitchTask(activity, token, camera, device, flag, 2));
                return;
            case 2:
                boolean sensorSwitched3 = MainActivity.sensorSwitched;
                // The longer delay applies when the device was re-sent in step 1.
                MainThreadHandler.mainHandler.postDelayed(new DelayedCameraTask(activity, this.token, this.camera, this.device, 0), flag ? 1000L : 300L);
                return;
            default:
                boolean sensorSwitched = MainActivity.sensorSwitched;
                MainActivity mainActivity1 = activity;
                int token1 = this.token;
                com.serenegiant.usbcameracommon.UVCCameraHandler camera1 = this.camera;
                com.serenegiant.usb.UsbDeviceSession device1 = this.device;
                if (!mainActivity1.isSameDisplayAttemptCurrent(token1, camera1, device1)) {
                    return;
                }
                if (flag) {
                    // With flag set, a camera that is not opened is left alone; without it,
                    // stopPreview is called unconditionally.
                    if (camera1.isOpened()) {
                        camera1.stopPreview();
                        camera1.sendEmptyMessage(1);
                    }
                } else {
                    camera1.stopPreview();
                }
                // Posted on the camera handler, so step 0 runs on that handler's thread after the
                // messages already queued there, including the one just sent.
                camera1.post(new CameraSwitchTask(activity, token1, camera1, device1, flag, 0));
        }
    }
}
