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
        // Only user drags seek. Programmatic setProgress calls from UI updates report fromUser
        // false and are ignored.
        if (fromUser) {
            PlayerController player = this.activity.player;
            player.seekTo(player.getCurrentItemIndex(), progress, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isInteracting = true;
        activity.isDragging = activity.player.isPlaying();
        // Cancels the pending auto-hide so the controls stay up while dragging.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        // Pause playback while dragging
        PlayerController player = activity.player;
        player.pause();
        player.updatePlayback(player.playbackState.resolvePlayWhenReady(player.getPlayWhenReady(), false), 1, false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isInteracting = false;
        // Playback resumes only if it was playing when the drag began.
        if (activity.isDragging) {
            activity.player.play();
        }
        activity.scheduleHideControls();
    }
}
