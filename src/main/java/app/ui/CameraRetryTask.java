/*
 * Deferred same-display preview retry: run calls startSameDisplayPreview with the stored id,
 * handler and device and one fewer retry. Unlike DelayedCameraTask, it makes no staleness check
 * first.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

public final class CameraRetryTask implements Runnable {
    public final MainActivity activity;
    public final int connectId;
    public final com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler;
    public final com.serenegiant.usb.UsbDeviceSession usbDevice;
    public final int retriesLeft;

    public CameraRetryTask(MainActivity activity, int connectId, com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler, com.serenegiant.usb.UsbDeviceSession usbDevice, int retriesLeft) {
        this.activity = activity;
        this.connectId = connectId;
        this.cameraHandler = cameraHandler;
        this.usbDevice = usbDevice;
        this.retriesLeft = retriesLeft;
    }

    @Override
    public final void run() {
        // Example: retriesLeft 3 passes 2.
        this.activity.startSameDisplayPreview(this.connectId, this.cameraHandler, this.usbDevice, this.retriesLeft - 1);
    }
}
