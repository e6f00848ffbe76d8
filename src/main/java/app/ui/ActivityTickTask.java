/*
 * Main-thread step for MainActivity, reached through its CameraErrorCallback owner. Mode 0 starts
 * a pending recording if the camera handler is not already recording. Any other mode re-enables
 * the shutter button once no operation is running and the camera is ready.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

public final class ActivityTickTask implements Runnable {
    public final int mode;
    public final CameraErrorCallback owner;

    public ActivityTickTask(CameraErrorCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.owner.activity;
                // Nothing happens without a pending recording or with a null camera handler.
                if (activity.pendingRecording) {
                    com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler = activity.cameraHandler;
                    // Runs only when isRecording() is false, the reverse of the test that triggers
                    // stopRecording on disconnect.
                    if (cameraHandler != null && !cameraHandler.isRecording()) {
                        activity.startRecording();
                    }
                }
                return;
            }
            default: {
                MainActivity activity = this.owner.activity;
                // The button stays as it is while an operation is in progress or the camera is not
                // ready.
                if (!activity.operationInProgress && activity.isCameraReady()) {
                    activity.shutterButton.setEnabled(true);
                }
                return;
            }
        }
    }
}
