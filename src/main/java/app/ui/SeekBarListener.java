package app.ui;

import android.widget.SeekBar;

import com.teltaro.icamera.VideoPlayerActivity;

import p1.e0_2;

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
            e0_2 player = this.activity.player;
            player.g(player.r(), progress, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isSeeking = true;
        activity.wasPlayingBeforeSeek = activity.player.x();
        // Stops the periodic UI update so it doesn't move the bar under the finger.
        activity.handler.removeCallbacks(activity.uiUpdateRunnable);
        // Pause playback while dragging
        e0_2 player = activity.player;
        player.Q();
        player.N(player.A.c(player.y(), false), 1, false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayerActivity activity = this.activity;
        activity.isSeeking = false;
        // Playback resumes only if it was playing when the drag began.
        if (activity.wasPlayingBeforeSeek) {
            activity.player.f();
        }
        activity.scheduleUiUpdate();
    }
}
