/*
 * Detects a new frame by comparing the preview's frame timestamp with lastCameraFrameTime, and
 * returns early when it has not moved. A new frame records the preview time, bumps
 * previewFrameToken and clears the rotation and recovery waits. If a sensor change was waiting for
 * a frame, it posts SensorRunnable kind 2 after the remaining cooldown. The shared
 * DisplaySwitchState is then checked under its lock before the switch buttons are refreshed.
 */
package callback;

import com.teltaro.icamera.MainActivity;

import app.runtime.MainThreadHandler;
import app.ui.SensorRunnable;
import camera.DisplaySwitchState;

/**
 * Runs on the UI thread for each frame the preview view shows. The first new frame hides the
 * placeholder; frames also end a waiting rotation, lens switch or same-display attempt.
 */
public final class FrameUpdateCallback implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public FrameUpdateCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        long timestamp = activity.cameraView.getCameraFrameTimestamp();
        if (timestamp == activity.lastCameraFrameTime) {
            return;
        }
        activity.hidePlaceholder();
        long now = System.currentTimeMillis();
        activity.lastPreviewTime = now;
        activity.previewFrameToken++;
        activity.awaitingRotationFrame = false;
        activity.recoveryInProgress = false;
        if (activity.waitingPreviewFrame) {
            activity.waitingPreviewFrame = false;
            activity.sensorInProgress = false;
            // The delay is the cooldown's remaining time clamped at zero: a cooldown ending at
            // 5000 with now at 4200 waits 800 ms, and one already past runs at once.
            MainThreadHandler.mainHandler.postDelayed(new SensorRunnable(activity, 2),
                    Math.max(0L, activity.sensorCooldownUntil - now));
        }
        DisplaySwitchState state = activity.sensorState;
        synchronized (state) {
            // A same-display attempt ends after two frames newer than its start.
            if (state.waitingFrame) {
                // A frame whose timestamp equals frameTimestamp never counts; otherwise frameCount
                // 0 becomes 1 and returns, and the next new frame makes it 2 and ends the attempt.
                if (timestamp == state.frameTimestamp || ++state.frameCount < 2) {
                    return;
                }
                state.reset();
            }
        }
        // Reached only when no attempt is waiting or one has just ended; previewReady limits the
        // button update to the first such frame until it is cleared elsewhere.
        if (!state.isBusy() && !activity.previewReady) {
            activity.previewReady = true;
            activity.updateSwitchButtons();
        }
    }
}
