/*
 * Handles a camera error by logging its class and message to the activity's sensor trace, then
 * clearing the preview-ready flag and disabling the switch buttons on the UI thread.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

import app.runtime.MainThreadHandler;

public final class CameraErrorCallback {

    public final MainActivity activity;

    public CameraErrorCallback(final MainActivity activity) {
        this.activity = activity;
    }

    public void onError(final Exception e) {
        final String message = "camera callback onError: " + e.getClass().getSimpleName()
                + ": " + e.getMessage();
        activity.logSensorTrace(message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.previewReady = false;
                activity.disableSwitchButtons();
            }
        });
        // Only a preview-size failure, matched by its message text, while the activity still wants
        // the preview kept, leads to handlePreviewFailure on the main handler. A null message
        // skips this step.
        if (e instanceof IllegalArgumentException
                && e.getMessage() != null
                && e.getMessage().contains("Failed to set preview size")
                && activity.shouldKeepPreview()) {
            MainThreadHandler.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.handlePreviewFailure(e);
                }
            });
        }
    }
}
