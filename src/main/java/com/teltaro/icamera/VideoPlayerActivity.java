/*
 * Plays one video, taken from the "video" intent extra, full screen with overlay controls.
 * onCreate binds the views, builds a single PlayerController, loads and starts the clip, and
 * attaches listener objects that work through this activity's public fields and methods. The
 * controlsVisible flag is the shared state: showControls, scheduleHideControls and
 * updateSystemUiVisibility keep the top bar, the media controller, the system bars and a 5000 ms
 * handler post of hideControlsRunnable in step with it. The lifecycle callbacks pause, resume or
 * release the player and drop pending posts, and initialHidePosted keeps showControlsRunnable to
 * one post per resume.
 */
package com.teltaro.icamera;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.emoji2.text.o_2;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.exoplayer2.ui.PlayerView;
import com.inspectorcampro.app.R;

import systembars.EdgeToEdgeHelper;

import base.HandlerThreadGuard;

import tasks.DeferredUiTask;

import cutout.DisplayCutoutHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;
import viewcompat.WindowInsetsControllerApi26;
import viewcompat.WindowInsetsControllerImpl;

import drm.DrmSessionManager;

import media.ClipBuilder;
import media.ClipSettings;
import media.DrmBuilder;
import media.DrmSettings;
import media.MediaEntry;
import media.MediaInfo;
import media.MediaMetadataHolder;
import media.PlayerApi;
import media.PlayerBuilder;
import media.PlayerController;
import media.SourceSpec;
import media.TimingConfig;

import util.Preconditions;

import app.ui.PlayerControlListener;
import app.ui.PlayerInsetsListener;
import app.ui.SeekBarListener;
import app.ui.VideoPlayerClickListener;

public class VideoPlayerActivity extends HandlerThreadGuard implements LifecycleObserver {
    public PlayerView playerView;
    public PlayerController player;
    public ImageView playPauseButton, fullScreenButton, backButton;
    public TextView currentTimeView, totalTimeView;
    public SeekBar seekBar;
    public View topLayout, mediaController;
    /**
     * Set in onConfigurationChanged and used to choose the full-screen button icon.
     */
    public boolean isLandscape = false;
    public boolean controlsVisible = true;
    public boolean isDragging;
    /**
     * While true, scheduleHideControls cancels the pending post and does not queue a new one.
     */
    public boolean isInteracting;
    /**
     * Bound to the main looper, so every post and removal below runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static final int DEFAULT_VALUE = 0;

    public final DeferredUiTask hideControlsRunnable = new DeferredUiTask(VideoPlayerActivity.this, 17);
    /**
     * Set when showControlsRunnable is posted; onPause and onDestroy clear it so the next onResume
     * posts it again.
     */
    public boolean initialHidePosted = false;
    public final i_2 showControlsRunnable = new i_2(VideoPlayerActivity.this, 13);

    public static String formatTime(VideoPlayerActivity activity, int i) {
        // Milliseconds become whole seconds, and minutes are not capped at 59: 125000 gives
        // "02:05" and 3725000 gives "62:05".
        int totalSeconds = i / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)});
    }

    public final void scheduleHideControls() {
        // Removing first leaves at most one hide post queued, so each call restarts the full five
        // seconds.
        this.handler.removeCallbacks(this.hideControlsRunnable);
        if (this.controlsVisible && !this.isInteracting) {
            PlayerApi exoPlayer = this.player;
            // With no player, or one that is not ready, no hide post is queued and the controls
            // stay up.
            if (exoPlayer != null && exoPlayer.isReady()) {
                this.handler.postDelayed(this.hideControlsRunnable, 5000L);
            }
        }
    }

    public final void showControls() {
        this.topLayout.setVisibility(DEFAULT_VALUE);
        this.mediaController.setVisibility(DEFAULT_VALUE);
        this.controlsVisible = true;
        updateSystemUiVisibility();
        scheduleHideControls();
    }

    public final void updateSystemUiVisibility() {
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        o_2 windowInsetsHelper = new o_2(decorView);
        // SDK 30 and up wraps the window's own insets controller, 26 to 29 use the API 26 variant,
        // and older versions use the window-based constructor.
        int i = Build.VERSION.SDK_INT;
        WindowInsetsControllerImpl windowInsetsControllerCompat30;
        if (i >= 30) {
            windowInsetsControllerCompat30 = new WindowInsetsControllerImpl(window.getInsetsController(), windowInsetsHelper);
            windowInsetsControllerCompat30.window = window;
        } else if (i >= 26) {
            windowInsetsControllerCompat30 = new WindowInsetsControllerApi26(window, windowInsetsHelper);
        } else {
            windowInsetsControllerCompat30 = new WindowInsetsControllerImpl(window, windowInsetsHelper);
        }
        windowInsetsControllerCompat30.setLightStatusBars(false);
        windowInsetsControllerCompat30.setSystemBarsBehavior();
        windowInsetsControllerCompat30.setLightNavigationBars();
        // System bars follow controlsVisible, so callers set that flag before calling here.
        if (this.controlsVisible) {
            windowInsetsControllerCompat30.show();
        } else {
            windowInsetsControllerCompat30.hide();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the icon reads shrink in
        // landscape and enlarge otherwise.
        boolean z = configuration.orientation == 2;
        this.isLandscape = z;
        this.fullScreenButton.setImageResource(z ? R.drawable.icon_player_shrink : R.drawable.icon_player_enlarge);
        // Asks for insets again so the listener set in onCreate runs for the new orientation.
        ViewCompatUtil.requestApplyInsets(findViewById(R.id.video_player_root));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        getWindow().setStatusBarColor(DEFAULT_VALUE);
        if (Build.VERSION.SDK_INT >= 29) {
            DisplayCutoutHelper.enableShortEdges(getWindow());
        }
        setContentView(R.layout.video_player);
        this.playerView = findViewById(R.id.surfaceView);
        this.playPauseButton = findViewById(R.id.play_pause);
        this.fullScreenButton = findViewById(R.id.full_screen);
        this.backButton = findViewById(R.id.player_back);
        this.currentTimeView = findViewById(R.id.time_current);
        this.totalTimeView = findViewById(R.id.time_total);
        this.seekBar = findViewById(R.id.player_progress);
        this.topLayout = findViewById(R.id.toplayout);
        this.mediaController = findViewById(R.id.media_controller);
        View rootView = findViewById(R.id.video_player_root);
        // The two heights are read from the layout params before any insets arrive, so the
        // listener gets the layout's own values.
        ViewInsetsCompat.setOnApplyWindowInsetsListener(rootView, new PlayerInsetsListener(this, this.topLayout.getLayoutParams().height, this.mediaController.getLayoutParams().height));
        ViewCompatUtil.requestApplyInsets(rootView);
        // A builder may only build one player
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        Preconditions.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        this.player = new PlayerController(playerBuilder);
        this.playerView.setPlayer(this.player);
        // Without this extra no media item is set and the player is never prepared, yet listeners
        // and controls are still wired.
        String stringExtra = getIntent().getStringExtra("video");
        if (stringExtra != null) {
            ClipBuilder clipBuilder = new ClipBuilder();
            DrmBuilder drmBuilder = new DrmBuilder();
            List emptyList = Collections.EMPTY_LIST;
            DrmSessionManager drmSessionManager = DrmSessionManager.EMPTY;
            MediaInfo mediaInfo = MediaInfo.EMPTY;
            Uri uri = Uri.parse(stringExtra);
            // A license URI needs a scheme; a fresh DrmBuilder passes, and with no scheme the
            // source gets no DRM settings.
            Preconditions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
            SourceSpec sourceSpec = uri != null
                    ? new SourceSpec(uri, null, drmBuilder.scheme != null ? new DrmSettings(drmBuilder) : null, null, emptyList, null, drmSessionManager, null) : null;
            // The three long values equal Long.MIN_VALUE + 1 and the two floats equal
            // -Float.MAX_VALUE.
            MediaEntry mediaEntry = new MediaEntry("", new ClipSettings(clipBuilder), sourceSpec,
                    new TimingConfig(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                    -3.4028235E38F), MediaMetadataHolder.EMPTY, mediaInfo);
            // The item is set before prepare and play, so the player has a source when it starts.
            this.player.setMediaItem(mediaEntry);
            this.player.prepare();
            this.player.play();
        }
        // The listener is added after play() has been called.
        this.player.listeners.add(new PlayerControlListener(this));
        // On a first launch this sets the flag, so the onResume that follows returns early rather
        // than posting a second time.
        if (!this.initialHidePosted) {
            this.initialHidePosted = true;
            this.handler.post(this.showControlsRunnable);
        }
        // One listener class serves all four views; the integer picks which action runs.
        this.playPauseButton.setOnClickListener(new VideoPlayerClickListener(this, 0));
        this.fullScreenButton.setOnClickListener(new VideoPlayerClickListener(this, 1));
        this.backButton.setOnClickListener(new VideoPlayerClickListener(this, 2));
        this.playerView.setOnClickListener(new VideoPlayerClickListener(this, 3));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // Marks the controls visible, shows the system bars and tries to start the hide timer.
        showControls();
    }

    @Override
    public final void onDestroy() {
        // Clearing the flag and both posts first keeps them from running against the player
        // released below.
        this.initialHidePosted = false;
        this.handler.removeCallbacks(this.showControlsRunnable);
        this.handler.removeCallbacks(this.hideControlsRunnable);
        PlayerController exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the field makes scheduleHideControls and onResume skip the player after
            // release.
            this.player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        this.initialHidePosted = false;
        this.handler.removeCallbacks(this.showControlsRunnable);
        // Both posts are dropped so neither runs while the activity is paused.
        this.handler.removeCallbacks(this.hideControlsRunnable);
        PlayerController exoPlayer = this.player;
        if (exoPlayer != null) {
            // After pausing, the playback state is pushed again from the current play-when-ready
            // value.
            exoPlayer.pause();
            exoPlayer.updatePlayback(exoPlayer.playbackState.resolvePlayWhenReady(exoPlayer.getPlayWhenReady(), false), 1, false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies system bar visibility from controlsVisible in case the bars changed while the
        // activity was away.
        updateSystemUiVisibility();
        PlayerApi exoPlayer = this.player;
        if (exoPlayer != null) {
            // Playback restarts on every resume whenever a player exists, whatever its state
            // before the pause.
            exoPlayer.play();
        }
        if (this.initialHidePosted) {
            return;
        }
        this.initialHidePosted = true;
        this.handler.post(this.showControlsRunnable);
    }
}
