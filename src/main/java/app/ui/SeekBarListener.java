/*
 * Seek bar listener for VideoPlayerActivity. Drags seek the player. Touch start pauses playback
 * and stops the periodic control update. Touch end resumes playback only if it was playing before,
 * then restarts the update and the auto-hide.
 */
package app.ui;

import android.widget.SeekBar;

import com.teltaro.icamera.VideoPlayerActivity;

import media.PlayerController;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerActivity activity;

    public SeekBarListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek, so progress set by code does not feed back into a seek. The
        // progress value is used as the position within the current item.
        if (fromUser) {
            PlayerController player = this.activity.player;
            player.seekTo(player.getCurrentItemIndex(), progress, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isInteracting = true;
        // isDragging records whether playback was running at touch start; it is read before the
        // pause below.
        activity.isDragging = activity.player.isPlaying();
        activity.handler.removeCallbacks(activity.showControlsRunnable);
        // Pause playback while dragging
        PlayerController player = activity.player;
        player.pause();
        player.updatePlayback(player.playbackState.resolvePlayWhenReady(player.getPlayWhenReady(), false), 1, false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isInteracting = false;
        // A video paused before the drag stays paused afterwards.
        if (activity.isDragging) {
            activity.player.play();
        }
        // The periodic UI update starts again and the auto-hide is queued anew.
        activity.handler.post(activity.showControlsRunnable);
        activity.scheduleHideControls();
    }
}
