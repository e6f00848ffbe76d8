/*
 * Each task carries the index, handler and device that identify one same-display connection
 * attempt. Before any action, the activity's isSameDisplayAttemptCurrent compares these with its
 * current state, and kind then chooses between restarting preview, retrying with a reason, or
 * failing the index.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

/**
 * Runs a delayed camera step chosen by kind: 0 retries preview with 5 retries, 1 reports stale
 * frames, any other value aborts. Each step first checks isSameDisplayAttemptCurrent, so a task that
 * outlives its connection does nothing.
 */
public final class DelayedCameraTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    /**
     * Together with cameraHandler and usbDevice, this identifies the attempt the task belongs to.
     */
    public final int index;
    public final com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler;
    public final com.serenegiant.usb.UsbDeviceSession usbDevice;

    public DelayedCameraTask(MainActivity activity, int index, com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler, com.serenegiant.usb.UsbDeviceSession usbDevice, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
        this.cameraHandler = cameraHandler;
        this.usbDevice = usbDevice;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.activity.isSameDisplayAttemptCurrent(this.index, this.cameraHandler, this.usbDevice)) {
                    // Starts a fresh budget of 5 retries; CameraRetryTask passes one fewer each
                    // time it runs.
                    this.activity.startSameDisplayPreview(this.index, this.cameraHandler, this.usbDevice, 5);
                }
                return;
            case 1:
                if (this.activity.isSameDisplayAttemptCurrent(this.index, this.cameraHandler, this.usbDevice)) {
                    // The reason text travels to retrySameDisplay for this same index, handler and
                    // device.
                    this.activity.retrySameDisplay(this.index, this.cameraHandler, this.usbDevice, "no fresh camera frames");
                }
                return;
            default:
                if (this.activity.isSameDisplayAttemptCurrent(this.index, this.cameraHandler, this.usbDevice)) {
                    // The timeout path gives up on this index rather than retrying.
                    this.activity.onSameDisplayFailed(this.index, "camera operation timeout");
                }
                return;
        }
    }
}
