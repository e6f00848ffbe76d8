/*
 * Runnable that does one of three jobs for an activity, chosen by mode. Modes 0 and 1 form a retry
 * loop for a camera preview that delivered no frame. Mode 0 is the timeout check: it either stops
 * the preview and posts a mode 1 task on the camera handler 800 ms later, or gives up and marks
 * the activity as failed. Mode 1 restarts the preview and arms a new wait with one fewer retry.
 * Any other mode renders the PDF activity's root layout into a one-page PDF, writes it to a new
 * file and reports the outcome on the UI thread.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import app.runtime.AppLog;
import app.files.PdfFileUtil;

import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.PdfActivity;
import com.inspectorcampro.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActivityRetryTask implements Runnable {
    /**
     * Selects the job in run: 0 is the preview timeout check, 1 is the preview restart, and any
     * other value is the PDF export.
     */
    public final int mode;
    public final Activity activity;
    /**
     * In the preview modes, identifies the frame wait this task belongs to and is compared with
     * the activity's cameraFrameToken.
     */
    public final int token;
    /**
     * In the preview modes, the retries still allowed. Mode 0 retries only while this is above
     * zero, and mode 1 passes it on reduced by one, so a wait started with 2 allows two restarts
     * before the failure path.
     */
    public final int retryCount;

    public ActivityRetryTask(Activity activity, int token, int retryCount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.token = token;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int retryCount = this.retryCount;
        int token = this.token;
        Activity host = this.activity;
        boolean success = true;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) host;
                // Only the wait that is still current is acted on. A newer wait changes
                // cameraFrameToken, so a stale timeout falls through to the trace log and does
                // nothing else.
                if (activity.waitingPreviewFrame && token == activity.cameraFrameToken) {
                    if (retryCount > 0 && activity.cameraHandler != null) {
                        AppLog.logWarning("Sensor switch: preview frame timeout, restart preview retryCount=" + retryCount);
                        // The preview is stopped only if it is running. The restart itself is
                        // deferred as a mode 1 task with the same token and count.
                        if (activity.cameraHandler.isPreviewing()) {
                            activity.logSensorTrace("stopPreview before preview retry token=" + token);
                            activity.cameraHandler.stopPreview();
                        }
                        activity.cameraHandler.postDelayed(new ActivityRetryTask(activity, token, retryCount, 1), 800L);
                    } else {
                        // Out of retries, or no camera handler: the waiting and switching flags
                        // are cleared and lockedUntilReconnect is set before the failure UI is
                        // shown.
                        activity.waitingPreviewFrame = false;
                        activity.sensorInProgress = false;
                        activity.lockedUntilReconnect = true;
                        activity.showPreviewFailed();
                        activity.showToast(R.string.inspector_lens_switch_failed);
                    }
                    return;
                }
                activity.logSensorTrace("skip preview frame timeout token=" + token + ", currentToken=" + activity.cameraFrameToken);
                return;
            case 1:
                MainActivity activity2 = (MainActivity) host;
                // Checked again because a newer wait may have replaced this one during the 800 ms
                // delay.
                if (activity2.waitingPreviewFrame && token == activity2.cameraFrameToken) {
                    activity2.logSensorTrace("restart preview retry token=" + token + ", retryLeft=" + retryCount);
                    // waitStartTime is reset before startPreview, and the new wait carries
                    // retryCount - 1, so the loop ends once the count reaches zero.
                    activity2.waitStartTime = System.currentTimeMillis();
                    activity2.logSensorTrace("startPreview requested");
                    activity2.startPreview(5);
                    activity2.waitPreviewFrame(token, retryCount - 1);
                    return;
                }
                return;
            default:
                // token and retryCount carry the page width and height here
                PdfActivity pdfActivity = (PdfActivity) host;
                int defaultSlot = PdfActivity.defaultSlot;
                PdfDocument pdfDocument = new PdfDocument();
                // The builder takes width, height and page number, and this single page is number
                // 1.
                PdfDocument.PageInfo create = new PdfDocument.PageInfo.Builder(token, retryCount, 1).create();
                PdfDocument.Page startPage = pdfDocument.startPage(create);
                Canvas canvas = startPage.getCanvas();
                // Drawing the root view onto the page canvas captures the screen's current content
                // at the page size.
                pdfActivity.rootLayout.draw(canvas);
                pdfDocument.finishPage(startPage);
                try {
                    File file = PdfFileUtil.createFile(pdfActivity, ".pdf");
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        pdfDocument.writeTo(outputStream);
                    }
                } catch (IOException e) {
                    // A failure creating or writing the file only clears success; the document is
                    // still closed below and the result is still reported.
                    e.printStackTrace();
                    success = false;
                }
                pdfDocument.close();
                // DeferredActionRunnable gets the success flag on the UI thread.
                pdfActivity.runOnUiThread(new DeferredActionRunnable(pdfActivity, success, 0));
        }
    }
}
