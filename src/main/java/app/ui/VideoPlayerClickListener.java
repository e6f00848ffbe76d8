/*
 * Click handler for the video player screen, chosen by action. Action 0 is play and pause: a
 * finished video restarts at position 0 of the current item, a playing one pauses, and anything
 * else plays. Action 1 switches between portrait and landscape and swaps the full-screen icon.
 * Action 2 closes the player, and any other action toggles the control overlay. Every path except
 * closing ends by showing the controls or by updating system UI visibility.
 */
package app.ui;

import android.view.View;

import media.PlayerController;

import com.teltaro.icamera.VideoPlayerActivity;
import com.inspectorcampro.app.R;

public final class VideoPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity videoPlayerActivity, int action) {
        this.action = action;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (action) {
            case 0:
                // Playback state 4: playback ended, restart from the beginning
                if (videoPlayerActivity.player.getPlaybackState() == 4) {
                    PlayerController playerController = videoPlayerActivity.player;
                    playerController.getClass();
                    playerController.seekTo(playerController.getCurrentItemIndex(), 0L, false);
                    videoPlayerActivity.player.play();
                } else if (videoPlayerActivity.player.isPlaying()) {
                    PlayerController playerController = videoPlayerActivity.player;
                    playerController.getClass();
                    playerController.pause();
                    // Besides pausing, the playback state is refreshed from the current
                    // play-when-ready value.
                    playerController.updatePlayback(playerController.playbackState.resolvePlayWhenReady(playerController.getPlayWhenReady(), false), 1, false);
                } else {
                    videoPlayerActivity.player.play();
                }
                videoPlayerActivity.showControls();
                return;
            case 1:
                if (videoPlayerActivity.isLandscape) {
                    // 1 requests portrait and 0 requests landscape, the opposite of the current
                    // isLandscape.
                    videoPlayerActivity.setRequestedOrientation(1);
                } else {
                    videoPlayerActivity.setRequestedOrientation(0);
                }
                boolean wasLandscape = videoPlayerActivity.isLandscape;
                videoPlayerActivity.isLandscape = !wasLandscape;
                // The icon follows the old state: leaving landscape shows the enlarge icon, and
                // entering it shows the shrink icon.
                videoPlayerActivity.fullScreenButton.setImageResource(wasLandscape ? R.drawable.icon_player_enlarge : R.drawable.icon_player_shrink);
                videoPlayerActivity.showControls();
                return;
            case 2:
                int defaultValue = VideoPlayerActivity.DEFAULT_VALUE;
                videoPlayerActivity.finish();
                return;
            default:
                if (videoPlayerActivity.controlsVisible) {
                    // The pending auto-hide callback is removed so it cannot fire after this
                    // manual hide.
                    videoPlayerActivity.handler.removeCallbacks(videoPlayerActivity.hideControlsRunnable);
                    // 8 is View.GONE, applied to both the top bar and the media controller.
                    videoPlayerActivity.topLayout.setVisibility(8);
                    videoPlayerActivity.mediaController.setVisibility(8);
                    videoPlayerActivity.controlsVisible = false;
                    videoPlayerActivity.updateSystemUiVisibility();
                    return;
                }
                videoPlayerActivity.showControls();
                return;
        }
    }
}
