/*
 * Applies a USB device's waiting state to the main activity. Updates are ignored when the activity
 * is finishing or the device is not its current camera device.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

public final class DeviceStateRunnable implements Runnable {

    public final UsbEventListener holder;
    public final com.serenegiant.usb.UsbDeviceSession device;
    public final boolean active;
    public final int code;

    public DeviceStateRunnable(final UsbEventListener holder, final com.serenegiant.usb.UsbDeviceSession device, final boolean active, final int code) {
        this.holder = holder;
        this.device = device;
        this.active = active;
        this.code = code;
    }

    @Override
    public void run() {
        final MainActivity activity = this.holder.activity;
        if (activity.finishing || activity.cameraDevice != this.device) {
            return;
        }
        // The code becomes the selected sensor only when waiting is true. Clearing the wait keeps
        // the previous selection.
        activity.sensorWaiting = this.active;
        if (activity.sensorWaiting) {
            activity.selectedSensor = this.code;
        }
    }
}
