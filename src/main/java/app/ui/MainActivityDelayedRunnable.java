/*
 * Runs one of three deferred MainActivity steps chosen by mode: a rotation watchdog, a preview
 * restart, or applying the sensor-state result. Depending on the mode, value is the click token,
 * the preview argument plus one, or the sensor state. MainActivityClickListener posts mode 0 1500
 * ms after a rotation click, and SensorRunnable posts mode 2 on the UI thread.
 */
package app.ui;

import android.view.View;

import com.teltaro.icamera.MainActivity;
import app.runtime.AppLog;

public final class MainActivityDelayedRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final int value;

    public MainActivityDelayedRunnable(MainActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // rotationWatchdogRunnable
                // A token mismatch means a later click has replaced this one, so the stale
                // watchdog does nothing.
                if (value != activity.openAttemptToken) return;
                if (activity.finishing) return;
                // The gap is -1 while lastPreviewTime has never been set.
                long gap = activity.lastPreviewTime > 0L ? System.currentTimeMillis() - activity.lastPreviewTime : -1L;
                activity.logRotationTrace("watch +1500ms frameGapMs=" + gap + ", frameCountAfterClick=" + activity.previewFrameToken);
                // If no frame has cleared awaitingRotationFrame, the flag is reset and a warning
                // is logged, and nothing is retried.
                if (activity.awaitingRotationFrame) {
                    activity.awaitingRotationFrame = false;
                    AppLog.logWarning("ROTATION_TRACE no rendered frame after live rotation, token=" + value + ", frameGapMs=" + gap);
                }
                break;
            case 1: // previewAfterSwitchRunnable
                // value carries the argument plus one, so a runnable built with value 1 calls
                // startPreview(0).
                activity.startPreview(value - 1);
                break;
            default: // initSensorStateResultRunnable
                activity.logSensorTrace("initSensorState result=" + value);
                // Only 0 and 1 count as sensor states. The -1 that SensorRunnable posts after four
                // failed reads changes nothing, so the dual switch stays as it was.
                if (value == 0 || value == 1) {
                    activity.sensorSupported = true;
                    activity.lockedUntilReconnect = false;
                    MainActivity.sensorSwitched = true;
                    MainActivity.lastSensorIndex = value;
                    activity.dualCameraSwitch.setVisibility(View.GONE);
                    activity.dualCameraSwitch.setEnabled(false);
                    activity.mainCameraSwitch.setVisibility(View.VISIBLE);
                    activity.sideCameraSwitch.setVisibility(View.VISIBLE);
                    activity.mainCameraSwitch.setEnabled(true);
                    activity.sideCameraSwitch.setEnabled(true);
                    activity.updateLensesVisibility();
                    activity.updateSensorSelection(value);
                }
                break;
        }
    }
}
