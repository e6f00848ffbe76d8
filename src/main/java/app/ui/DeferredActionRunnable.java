/*
 * Runs one deferred step, chosen by mode, when posted. Mode 0 ends a PDF save: it dismisses the
 * saving dialog, then closes the PdfActivity on success or shows a failure toast. Any other mode
 * applies a play-when-ready value to the controller of a PlaybackStateListener's player. flag
 * carries either the save result or the wanted play state.
 */
package app.ui;

import android.widget.Toast;

import com.teltaro.icamera.PdfActivity;
import com.inspectorcampro.app.R;
import app.playback.PlaybackStateListener;
import app.player.ControllerEvent;
import media.PlayerController;
import app.player.PlayerHolder;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public DeferredActionRunnable(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PdfActivity pdfActivity = (PdfActivity) target;
                pdfActivity.savingDialog.dismiss();
                if (flag) {
                    pdfActivity.finish();
                } else {
                    Toast.makeText(pdfActivity, pdfActivity.getString(R.string.text_pdf_save_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                PlaybackStateListener delayState = (PlaybackStateListener) target;
                PlayerHolder exoPlayer = delayState.player;
                PlayerController playerController = exoPlayer.controller;
                // The event is sent only when the value changes, so repeated posts with the same
                // flag send no duplicate events.
                if (playerController.playWhenReady != flag) {
                    playerController.playWhenReady = flag;
                    playerController.listeners.sendEvent(23, new ControllerEvent(1, flag));
                }
                break;
        }
    }
}
