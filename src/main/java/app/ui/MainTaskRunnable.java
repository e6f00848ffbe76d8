/*
 * Runnable that dispatches a main-activity action by code. Code 0 toggles the capture mode, code 1
 * switches between the main and side camera, and any other code acts like a shutter click.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

import app.core.AppSettings;

public final class MainTaskRunnable implements Runnable {

    public final int action;
    public final UsbEventListener holder;

    public MainTaskRunnable(final UsbEventListener holder, final int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void run() {
        final int action = this.action;
        final UsbEventListener holder = this.holder;
        switch (action) {
            case 0:
                final MainActivity activity = holder.activity;
                activity.toggleCaptureMode();
                return;
            case 1:
                // Switching requires the mode to be enabled and dual view not selected. Exactly one
                // of main or side must be selected.
                if (!holder.activity.modeDisabled && !holder.activity.dualCameraSelected) {
                    // Main alone switches with argument 1 in both modes. Side alone uses 2 in
                    // legacy mode and 0 otherwise. If both or neither camera is selected, nothing
                    // switches.
                    if (holder.activity.mainCameraSelected && !holder.activity.sideCameraSelected) {
                        // The legacy flag chooses the same-display switch over the camera switch.
                        if (AppSettings.legacyCameraMode) {
                            holder.activity.switchSensorSameDisplay(1);
                        } else {
                            holder.activity.switchSensorCamera(1);
                        }
                    }
                    if (holder.activity.sideCameraSelected && !holder.activity.mainCameraSelected) {
                        if (AppSettings.legacyCameraMode) {
                            holder.activity.switchSensorSameDisplay(2);
                        } else {
                            holder.activity.switchSensorCamera(0);
                        }
                    }
                }
                return;
            default:
                final MainActivity mainActivity = holder.activity;
                mainActivity.onShutterClick();
        }
    }
}
