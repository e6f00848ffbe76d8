/*
 * Player listener that keeps VideoPlayerActivity's controls in step with playback. A play-state
 * change swaps the play/pause icon and shows the controls. Reaching the ended state pins the bar
 * and time label to the end, shows the start icon and schedules the controls to hide.
 */
package app.ui;

import android.widget.ProgressBar;

import com.google.android.exoplayer2.Player;
import com.teltaro.icamera.VideoPlayerActivity;
import com.inspectorcampro.app.R;

public final class PlayerControlListener implements Player.Listener {
    public final VideoPlayerActivity activity;

    public PlayerControlListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
        VideoPlayerActivity activity = this.activity;
        // The pause icon shows while playing, and the start icon otherwise.
        activity.playPauseButton.setImageResource(playing ? R.drawable.icon_player_pause : R.drawable.icon_player_start);
        activity.showControls();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // 4: playback ended
        if (state == 4) {
            VideoPlayerActivity activity = this.activity;
            ProgressBar progressBar = activity.seekBar;
            // The bar and current-time label are set to their end values directly, so they show
            // the full length regardless of when the last periodic update ran.
            progressBar.setProgress(progressBar.getMax());
            activity.currentTimeView.setText(activity.totalTimeView.getText());
            activity.playPauseButton.setImageResource(R.drawable.icon_player_start);
            activity.scheduleHideControls();
        }
    }
}
