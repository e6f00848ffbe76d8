/*
 * Runs one main-activity step chosen by an action code. Code 0 marks the preview not ready and, in
 * legacy camera mode, disables the switch buttons. Codes 1 and 3 clear the sensor-waiting flag.
 * Code 2 detaches the sensor callback and releases the camera handler, and any other code logs and
 * starts the preview.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

import app.core.AppSettings;

public final class MainActionRunnable implements Runnable {

    public final int action;
    public final UsbEventListener holder;

    public MainActionRunnable(final UsbEventListener holder, final int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                this.holder.activity.previewReady = false;
                if (AppSettings.legacyCameraMode) {
                    this.holder.activity.disableSwitchButtons();
                }
                return;
            case 1:
                this.holder.activity.sensorWaiting = false;
                return;
            case 2:
                final MainActivity activity = this.holder.activity;
                // Step 2 does nothing unless both the camera handler and the USB monitor exist.
                // The released flag is set before message 9 is queued to the handler.
                if (activity.cameraHandler != null && activity.usbMonitor != null) {
                    activity.cameraHandler.removeCallback(activity.sensorCallback);
                    activity.cameraHandler.released = true;
                    activity.cameraHandler.sendEmptyMessage(9);
                }
                return;
            case 3:
                this.holder.activity.sensorWaiting = false;
                return;
            default:
                this.holder.activity.logSensorTrace("startPreview requested");
                this.holder.activity.startPreview(5);
        }
    }
}
