/*
 * Runs one of several MainActivity tasks picked by mode, from hiding the flash, saved notice and
 * shutter overlay to finishing the activity or showing a preview failure. Reading the sensor state
 * takes two modes: the default mode checks the controller and starts a new thread running mode 1.
 * Mode 1 polls the USB device up to four times and posts the result to MainActivityDelayedRunnable
 * mode 2 on the UI thread. Mode 4 rebuilds the camera handler after a device loss, and mode 5
 * restarts the preview after a sensor switch under a new frame token.
 */
package app.ui;

import android.hardware.usb.UsbDeviceConnection;
import android.view.View;

import com.teltaro.icamera.MainActivity;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import app.core.AppSettings;
import app.core.SensorControlManager;
import app.model.PreviewSize;
import app.runtime.AppLog;

public final class SensorRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public SensorRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // hideFlashTask
                activity.shutterFlash.setVisibility(View.GONE);
                break;
            case 1: // initSensorStateTask
                // stateValue stays -1 unless a read returns exactly 2 bytes; then the low bit of
                // the first byte gives 0 or 1.
                int stateValue = -1;
                // Makes up to four attempts, for i from 0 to 3, and pauses 250 ms after each
                // failed attempt except the last. For example, if the second read returns 2 bytes
                // with a first byte of 3, stateValue becomes 1 and the loop stops after two
                // attempts.
                for (int i = 0; i <= 3; i++) {
                    int attempt = i + 1;
                    activity.logSensorTrace("getSensor attempt=" + attempt + "/4");
                    // A missing or disconnected controller, or a null target, skips the transfer,
                    // but the attempt still counts and the pause still follows.
                    if (activity.sensorController != null && activity.sensorController.isConnected()) {
                        SensorControlManager manager = activity.sensorController;
                        if (manager.target != null) {
                            byte[] buffer = new byte[2];
                            long startMs = System.currentTimeMillis();
                            // GET_SENSOR vendor control request
                            int result = ((UsbDeviceConnection) manager.target).controlTransfer(192, 129, 81, 0, buffer, 2, 1000);
                            long costMs = System.currentTimeMillis() - startMs;
                            AppLog.logDebug("SENSOR_SWITCH_TRACE controlTransfer GET_SENSOR result=" + result + ", buffer=[" + buffer[0] + "," + buffer[1] + "], costMs=" + costMs + ", conn=" + System.identityHashCode(manager.target));
                            AppLog.logDebug("Sensor GET result=" + result + " buffer=[" + buffer[0] + "," + buffer[1] + "]");
                            if (result == 2) {
                                stateValue = buffer[0] & 1;
                            }
                        }
                    }
                    activity.logSensorTrace("getSensor result=" + stateValue + ", attempt=" + attempt);
                    if (stateValue == 0 || stateValue == 1) {
                        break;
                    }
                    if (i < 3) {
                        try {
                            Thread.sleep(250L);
                        } catch (InterruptedException ignored) {
                            // Restoring the interrupt flag keeps the interruption visible. The
                            // loop still goes on, and any later sleep throws again at once.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // The result is applied on the UI thread because the step that applies it changes
                // views.
                activity.runOnUiThread(new MainActivityDelayedRunnable(activity, stateValue, 2));
                break;
            case 2: // enableSwitchButtonsTask
                // Controls are enabled again only if no sensor switch has started in the meantime
                // and the sensor is still available.
                if (!activity.sensorInProgress && activity.isSensorAvailable()) {
                    activity.updateSwitchButtons();
                    activity.logSensorTrace("sensor switch cooldown finished, controls enabled");
                }
                break;
            case 3: // hideShutterOverlayTask
                activity.resetShutterUi();
                break;
            case 4: // deviceRecoveryHandler
                // Clearing recoveryInProgress on abort lets the rotation click guard, which checks it,
                // accept clicks again.
                if (activity.finishing || activity.usbMonitor == null || activity.previewView == null) {
                    activity.recoveryInProgress = false;
                    activity.logRotationTrace("device recovery abort before reopen");
                } else {
                    // The handler is rebuilt at the default preview size, keeps the aspect ratio
                    // only outside legacy mode, and gets all three listeners before the rotation
                    // and audio settings are copied onto it.
                    PreviewSize size = activity.getDefaultPreviewSize();
                    AppLog.logDebug("Device recovery create camera handler preview size=" + size.width + "x" + size.height);
                    activity.cameraHandler = UVCCameraHandler.createHandler(activity, activity.previewView, size.width, size.height);
                    activity.cameraHandler.setUseAspectRatio(!AppSettings.legacyCameraMode);
                    activity.updatePreviewSize();
                    activity.applyPreviewSize();
                    activity.cameraHandler.addCallback(activity.sensorCallback);
                    activity.cameraHandler.setButtonListener(activity.cameraCallback);
                    activity.cameraHandler.setMediaListener(activity.cameraListener);
                    UVCCameraHandler handler = activity.cameraHandler;
                    int rotate = activity.cameraView.getRotate();
                    UVCCameraHandler.captureRotation = rotate;
                    handler.rotation = rotate;
                    // Audio recording defaults to true when the preference has never been saved.
                    UVCCameraHandler.recordAudio = activity.getSharedPreferences("RECORDER_SP", 0).getBoolean("RECORDER_SP_KEY", true);
                    activity.logRotationTrace("device recovery request usb permission again");
                    activity.deviceSent = false;
                    activity.checkUsbDevices();
                }
                break;
            case 5: // sensorPreviewRestartHandler
                activity.waitingPreviewFrame = true;
                // The new token passed to waitPreviewFrame identifies this restart.
                activity.cameraFrameToken += 1;
                activity.logSensorTrace("restart preview after sensor switch token=" + activity.cameraFrameToken);
                activity.waitStartTime = System.currentTimeMillis();
                activity.logSensorTrace("startPreview requested");
                activity.startPreview(5);
                activity.waitPreviewFrame(activity.cameraFrameToken, 2);
                break;
            case 6: // hideSavedNoticeTask
                activity.savedNotice.setVisibility(View.GONE);
                break;
            case 7:
                activity.showPreviewFailed();
                break;
            case 8: // finishTask
                activity.finish();
                break;
            default: // initSensorState
                activity.logSensorTrace("initSensorState enter");
                // In legacy mode, or without a connected controller, the query is skipped and
                // sensorSupported is left unchanged. Otherwise sensorSupported is cleared and the
                // polling runs on its own thread, because it sleeps and blocks on USB transfers.
                if (AppSettings.legacyCameraMode || activity.sensorController == null || !activity.sensorController.isConnected()) {
                    activity.logSensorTrace("initSensorState skip: legacy=" + AppSettings.legacyCameraMode + ", managerNull=" + (activity.sensorController == null) + ", connected=" + (activity.sensorController != null && activity.sensorController.isConnected()));
                } else {
                    activity.sensorSupported = false;
                    new Thread(new SensorRunnable(activity, 1)).start();
                }
                break;
        }
    }
}
