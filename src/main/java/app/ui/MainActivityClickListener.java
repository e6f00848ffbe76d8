/*
 * Handles clicks on the camera screen, with action choosing between recreating the activity,
 * switching to capture mode 1 or 2, and, for any other action, dispatching on the clicked view's
 * id. Rotation and zoom clicks start ValueAnimators whose frames go through
 * AnimationUpdateListener. A rotation click also attaches a RotateAnimationListener and posts a
 * 1500 ms MainActivityDelayedRunnable watchdog keyed by openAttemptToken. Camera switches call
 * switchSensorSameDisplay in legacy mode and switchSensorCamera otherwise. State on MainActivity,
 * such as modeDisabled, openAttemptToken and awaitingRotationFrame, is shared with those helpers.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.MediaActivity;
import com.inspectorcampro.app.R;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;
import app.core.AppSettings;
import app.runtime.MainThreadHandler;
import app.viewsupport.ViewTagProperty;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    /**
     * Action values other than these three fall to the view-id dispatch in onClick.
     */
    private static final int ACTION_RECREATE = 0;
    private static final int ACTION_SET_CAMERA_MODE = 1;
    private static final int ACTION_SET_VIDEO_MODE = 2;

    public MainActivityClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case ACTION_RECREATE:
                activity.recreate();
                break;
            case ACTION_SET_CAMERA_MODE:
                // The switch is skipped when mode 1 is already active or modes are disabled.
                if (activity.captureMode != 1 && !activity.modeDisabled) activity.toggleCaptureMode();
                break;
            case ACTION_SET_VIDEO_MODE:
                if (activity.captureMode != 2 && !activity.modeDisabled) activity.toggleCaptureMode();
                break;
            default:
                // While modeDisabled is set, clicks on the recorder, zoom, camera switch and
                // rotation views are dropped, but back, shutter, media and folder clicks still
                // run.
                if (activity.modeDisabled && (view.getId() == R.id.recorder_switch || view.getId() == R.id.zoom_view || view.getId() == R.id.dualcamera_switch || view.getId() == R.id.maincamera_switch || view.getId() == R.id.sidecamera_switch || view.getId() == R.id.iv_set_rotation)) break;
                if (view.getId() == R.id.iv_camera_back) {
                    // Recording is stopped before finish when the handler reports it is recording.
                    if (activity.cameraHandler != null && activity.cameraHandler.isRecording()) activity.stopRecording();
                    activity.finish();
                } else if (view.getId() == R.id.recorder_switch) {
                    // The static recordAudio flag and setAudioEnabled both take the inverse of
                    // audioEnabled as read before setAudioEnabled runs.
                    UVCCameraHandler.recordAudio = !activity.audioEnabled;
                    activity.setAudioEnabled(!activity.audioEnabled);
                } else if (view.getId() == R.id.dualcamera_switch) {
                    // The dual-camera switch acts only in legacy mode and only when it is not
                    // already selected.
                    if (AppSettings.legacyCameraMode && !activity.dualCameraSelected) {
                        activity.switchSensorSameDisplay(0);
                    }
                } else if (view.getId() == R.id.maincamera_switch) {
                    // The index passed depends on the path: the main camera uses 2 in legacy mode
                    // and 0 otherwise, while the side camera uses 1 on both paths.
                    if (!activity.mainCameraSelected) {
                        if (AppSettings.legacyCameraMode) {
                            activity.switchSensorSameDisplay(2);
                        } else {
                            activity.switchSensorCamera(0);
                        }
                    }
                } else if (view.getId() == R.id.sidecamera_switch) {
                    if (!activity.sideCameraSelected) {
                        if (AppSettings.legacyCameraMode) {
                            activity.switchSensorSameDisplay(1);
                        } else {
                            activity.switchSensorCamera(1);
                        }
                    }
                } else if (view.getId() == R.id.iv_main_media) {
                    // Media opens on videos when modes are disabled or when the current camera
                    // name ends in ".mp4".
                    activity.startActivity(new Intent(activity, MediaActivity.class).putExtra("open_videos", activity.modeDisabled || ((activity.cameraName != null && activity.cameraName.endsWith(".mp4")))));
                } else if (view.getId() == R.id.iv_camera_take) {
                    activity.onShutterClick();
                } else if (view.getId() == R.id.iv_set_rotation) {
                    // A rotation is refused, with a trace message, when there is no handler or no
                    // preview, when there is no texture view, or when the camera is busy: a sensor
                    // switch or recovery in progress, shutter disabled, legacy preview not ready,
                    // recording, or rotate button already disabled.
                    if (activity.cameraHandler == null || !activity.cameraHandler.isPreviewing()) {
                        activity.logRotationTrace("click rotate ignored: handler null or not previewing");
                    } else if (activity.cameraView == null) {
                        activity.logRotationTrace("click rotate ignored: texture view null");
                    } else if (activity.sensorInProgress || activity.recoveryInProgress || !activity.shutterEnabled || (AppSettings.legacyCameraMode && !activity.previewReady) || activity.cameraHandler.isRecording() || !activity.rotateButton.isEnabled()) {
                        activity.logRotationTrace("click rotate ignored: camera busy");
                    } else {
                        // The raised token marks this click, so the watchdog posted below returns
                        // without doing anything if a later click has raised it again.
                        activity.openAttemptToken++;
                        activity.previewFrameToken = 0;
                        activity.lastAttemptTime = System.currentTimeMillis();
                        activity.logRotationTrace("click rotate live start token=" + activity.openAttemptToken);
                        // While the button is disabled, the busy check above rejects further
                        // rotation clicks.
                        activity.rotateButton.setEnabled(false);
                        activity.awaitingRotationFrame = true;
                        activity.lastPreviewTime = activity.lastAttemptTime;
                        UVCCameraTextureView textureView = activity.cameraView;
                        // The rotation steps by 90 degrees and wraps, so 270 becomes 0. The
                        // handler and the static capture rotation then take getRotate() from the
                        // view.
                        textureView.rotation = (textureView.rotation + 90) % 360;
                        UVCCameraHandler handler = activity.cameraHandler;
                        int rotate = textureView.getRotate();
                        UVCCameraHandler.captureRotation = rotate;
                        handler.rotation = rotate;
                        int token = activity.openAttemptToken;
                        int targetRotate = activity.cameraView.getRotate();
                        // a target of 0 degrees animates to a full turn
                        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(activity.cameraView.getRotation(), targetRotate == 0 ? 360.0F : targetRotate);
                        activity.rotationAnimator = rotationAnimator;
                        rotationAnimator.setDuration(300L);
                        rotationAnimator.addUpdateListener(new AnimationUpdateListener(activity, 1));
                        rotationAnimator.addListener(new RotateAnimationListener(activity, rotationAnimator, token, targetRotate));
                        rotationAnimator.start();
                        activity.logRotationTrace("rotate live: stream and sensor unchanged");
                        // After 1500 ms the watchdog logs the frame gap, and it warns if
                        // awaitingRotationFrame is still set.
                        MainThreadHandler.mainHandler.postDelayed(new MainActivityDelayedRunnable(activity, activity.openAttemptToken, 0), 1500L);
                    }
                } else if (view.getId() == R.id.zoom_view) {
                    int current = activity.zoomLevel;
                    float[] levels = activity.zoomFactors;
                    // Wraps to the first level after the last one; with three levels the index
                    // goes 0, 1, 2, 0. An empty zoomFactors throws ArithmeticException here.
                    int next = (current + 1) % levels.length;
                    float from = levels[current];
                    float to = levels[next];
                    // zoomLevel moves to the target before the animation runs, so the selected
                    // state and description below already describe the new level.
                    activity.zoomLevel = next;
                    ValueAnimator zoomAnimator = ValueAnimator.ofFloat(from, to);
                    zoomAnimator.setDuration(300L);
                    zoomAnimator.addUpdateListener(new AnimationUpdateListener(activity, 0));
                    zoomAnimator.start();
                    // Level 0 is reported as normal zoom and every other level as close zoom.
                    boolean zoomed = activity.zoomLevel != 0;
                    activity.zoomButton.setSelected(zoomed);
                    String description = activity.getString(zoomed ? R.string.inspector_camera_zoom_close : R.string.inspector_camera_zoom_normal);
                    new ViewTagProperty(R.id.tag_state_description, CharSequence.class, 64, 30, 2).set(activity.zoomButton, description);
                } else if (view.getId() == R.id.to_Folder) {
                    // Unlike the media button, the folder button opens on videos only when modes
                    // are disabled, whatever the camera name.
                    activity.startActivity(new Intent(activity, MediaActivity.class).putExtra("open_videos", activity.modeDisabled));
                }
                break;
        }
    }
}
