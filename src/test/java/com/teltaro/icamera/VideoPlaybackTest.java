/*
 * Checks VideoPlayerActivity's controls against ShadowMediaPlayer, which is told the video lasts
 * 10000 ms and takes 100 ms to become ready. All timing is virtual: run advances the main looper
 * clock, so the playback position, the periodic seek-bar update and the 5 s hide delay move only
 * when run is called. Icons are compared by the drawable resource they were created from.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** VideoPlayerActivity plays a recorded video with its own controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    /** Opens the player on a 10 s video (ready after 100 ms), as a tap on a videos row does. */
    static VideoPlayerActivity open() throws Exception {
        // An empty file is enough: the shadow player answers from the MediaInfo registered for
        // this path, not from the file's contents.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Inspectorcam ProVideos");
        dir.mkdirs();
        File video = new File(dir, "clip.mp4");
        new FileOutputStream(video).close();
        // Registered before the activity is built, so the player's data source finds its info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video", video.getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // 100 ms covers the preparation delay, so every test starts with the player already
        // playing.
        run(100);
        return player;
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(VideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesSeeksGoesFullScreenHidesControlsAndRestartsAtEnd() throws Exception {
        VideoPlayerActivity player = open();
        assertTrue(player.player.isPlaying());
        assertEquals(R.drawable.icon_player_pause, icon(player.playPauseButton));

        run(2500);
        assertEquals(10000, player.seekBar.getMax());
        // After 2500 ms the progress is within 500 of 2500, and the label shows whole seconds,
        // 00:02.
        assertEquals(2500, player.seekBar.getProgress(), 500);
        assertEquals("00:02", text(player, R.id.time_current));
        assertEquals("00:10", text(player, R.id.time_total));

        player.playPauseButton.performClick();
        assertFalse(player.player.isPlaying());
        assertEquals(R.drawable.icon_player_start, icon(player.playPauseButton));
        run(1000);
        // While paused the label stays at 00:02 even as time runs.
        assertEquals("00:02", text(player, R.id.time_current));

        // A drag seeks the player and the labels follow.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(3000);
        // The listener is called by hand in the order of a real drag: start, a change from the
        // user, then stop.
        drag.onProgressChanged(player.seekBar, 3000, true);
        drag.onStopTrackingTouch(player.seekBar);
        run(500);
        // The seek puts the player at exactly 3000.
        assertEquals(3000, player.player.getCurrentPosition());
        assertEquals("00:03", text(player, R.id.time_current));

        player.fullScreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.icon_player_shrink, icon(player.fullScreenButton));
        player.fullScreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.icon_player_enlarge, icon(player.fullScreenButton));

        // Playing again, the controls hide after 5 s and a tap on the picture brings them back.
        player.playPauseButton.performClick();
        // The hide delay is 5000 ms: the controls are still visible at 4900 and gone by 5100.
        run(4900);
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        run(200);
        assertEquals(View.GONE, player.mediaController.getVisibility());
        assertEquals(View.GONE, player.topLayout.getVisibility());
        player.playerView.performClick();
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        assertEquals(View.VISIBLE, player.topLayout.getVisibility());

        // At the end the bar is full; play starts over from 0.
        run(2500);
        // Playback resumed from 3000 and has run 5100 ms, so 2500 more passes the 10000 ms length
        // and the player reports this state.
        assertEquals(4, player.player.getPlaybackState());
        assertEquals(player.seekBar.getMax(), player.seekBar.getProgress());
        assertEquals("00:10", text(player, R.id.time_current));
        assertEquals(R.drawable.icon_player_start, icon(player.playPauseButton));
        player.playPauseButton.performClick();
        assertTrue(player.player.isPlaying());
        run(1500);
        // Play after the end starts from 0, so 1500 ms later the position is about 1500.
        assertEquals(1500, player.player.getCurrentPosition(), 100);
        assertEquals("00:01", text(player, R.id.time_current));
    }

    @Test
    public void dragHoldsTheBarUntilItEndsAndPausedControlsStillHide() throws Exception {
        VideoPlayerActivity player = open();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        run(1000);
        // While the finger is down the periodic update leaves the bar where the finger put it.
        drag.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(6000);
        run(1000);
        // The bar holds at 6000 through a full second of periodic updates while tracking.
        assertEquals(6000, player.seekBar.getProgress());
        drag.onProgressChanged(player.seekBar, 6000, true);
        drag.onStopTrackingTouch(player.seekBar);
        // The seek to 6000 takes effect on stop; from then on the periodic update follows playback
        // again.
        run(1600);
        assertEquals(7500, player.seekBar.getProgress(), 100);
        assertEquals("00:07", text(player, R.id.time_current));

        // Paused, the controls still hide after 5 s.
        player.playPauseButton.performClick();
        run(4900);
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        run(200);
        assertEquals(View.GONE, player.mediaController.getVisibility());
    }

    @Test
    public void endBringsHiddenControlsBackForGoodAndPlayStartsOverFromZero() throws Exception {
        VideoPlayerActivity player = open();
        // A tap on the picture hides the controls at once.
        player.playerView.performClick();
        assertEquals(View.GONE, player.mediaController.getVisibility());
        // Ten seconds from near zero reaches the end, where the controls come back. They stay
        // visible through 6000 ms more rather than hiding again.
        run(10000);
        assertEquals(4, player.player.getPlaybackState());
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        run(6000);
        assertEquals(View.VISIBLE, player.mediaController.getVisibility());
        assertEquals(player.seekBar.getMax(), player.seekBar.getProgress());
        assertEquals("00:10", text(player, R.id.time_current));

        player.playPauseButton.performClick();
        run(500);
        assertTrue(player.player.isPlaying());
        // Progress of at most 500 after 500 ms shows that play restarted from 0 and not from the
        // end.
        assertTrue(player.seekBar.getProgress() <= 500);
        assertEquals("00:00", text(player, R.id.time_current));
    }
}
