// Stand-in for the ExoPlayer player: plays one media item through the platform's MediaPlayer (states 1 idle, 2 buffering, 3 ready, 4 ended).
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import analytics.AnalyticsCollector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import player.Period;
import player.PlaybackInfo;
import video.VideoDimensions;

public class PlayerController implements PlayerApi {
    public final Listeners listeners = new Listeners();
    public final AudioFocus playbackState = new AudioFocus();
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean playWhenReady;
    final Context context;
    Uri uri;
    int state = 1;
    boolean playing, released;

    public PlayerController(PlayerBuilder builder) {
        this.context = builder.context;
        this.mediaPlayer.setOnPreparedListener(mp -> setState(3));
        this.mediaPlayer.setOnCompletionListener(mp -> setState(4));
        this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
    }

    /**
     * Only the Uri is kept. ExoPlayer switches to a new item at once when already prepared; here
     * nothing changes until prepare() runs from the idle state.
     */
    public void setMediaItem(MediaEntry item) {
        this.uri = item.source == null ? null : item.source.uri;
    }

    public void prepare() {
        if (this.uri == null || this.state != 1) {
            return;
        }
        try {
            if (this.uri.getScheme() == null) {
                this.mediaPlayer.setDataSource(this.uri.getPath());
            } else {
                this.mediaPlayer.setDataSource(this.context, this.uri);
            }
            setState(2);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(new PlaybackException(e.toString(), e));
        }
    }

    void fail(PlaybackException error) {
        this.mediaPlayer.reset();
        setState(1);
        for (Player.Listener listener : this.listeners) {
            listener.onPlayerError(error);
        }
    }

    void setState(int state) {
        if (this.state != state) {
            this.state = state;
            for (Player.Listener listener : this.listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
        update();
    }

    // Starts or pauses the MediaPlayer to match playWhenReady and reports is-playing changes.
    void update() {
        boolean now = isPlaying();
        if (now == this.playing) {
            return;
        }
        this.playing = now;
        if (now) {
            this.mediaPlayer.start();
        } else if (this.state == 3) {
            this.mediaPlayer.pause();
        }
        for (Player.Listener listener : this.listeners) {
            listener.onIsPlayingChanged(now);
        }
    }

    @Override
    public void play() {
        this.playWhenReady = true;
        update();
    }

    public void pause() {
        this.playWhenReady = false;
        update();
    }

    public void updatePlayback(int command, int reason, boolean playWhenReady) {
        this.playWhenReady = playWhenReady && command != -1;
        update();
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return this.state == 3 && this.playWhenReady;
    }

    @Override
    public boolean isReady() {
        return this.state == 3;
    }

    public int getPlaybackState() {
        return this.state;
    }

    public int getCurrentItemIndex() {
        return 0;
    }

    /**
     * The index and reset flag are ignored. A seek before the player is ready is dropped, whereas
     * ExoPlayer keeps that position for when playback starts.
     */
    public void seekTo(int index, long positionMs, boolean reset) {
        if (this.state < 3) {
            return;
        }
        this.mediaPlayer.seekTo((int) positionMs);
        setState(3);
    }

    /**
     * Gives 0 until ready, whereas ExoPlayer reports the position it holds in any state.
     */
    public long getCurrentPosition() {
        return this.state < 3 ? 0L : this.mediaPlayer.getCurrentPosition();
    }

    /**
     * Once ready, the MediaPlayer's value passes through, so a source with no known duration gives
     * -1 rather than the unset value ExoPlayer returns.
     */
    public long getDuration() {
        return this.state < 3 ? -9223372036854775807L : this.mediaPlayer.getDuration();
    }

    public void setVideoOutput(Surface surface) {
        if (!this.released) {
            this.mediaPlayer.setSurface(surface);
        }
    }

    public void release() {
        this.released = true;
        this.mediaPlayer.release();
    }

    public static final class Listeners extends CopyOnWriteArrayList<Player.Listener> {
        // Compile-only (TaskRunner, DeferredActionRunnable).
        public void sendEvent(int event, Object invocation) {
        }
    }

    public static final class AudioFocus {
        public int resolvePlayWhenReady(boolean playWhenReady, boolean playing) {
            return 1;
        }
    }

    // Compile-only: internals read by TaskRunner branches that nothing constructs.
    public int pendingOperationAcks, pendingDiscontinuityReason, pendingPlayWhenReadyChangeReason, maskingWindowIndex;
    public boolean pendingDiscontinuity;
    public long maskingWindowPositionMs;
    public PlaybackInfo playbackInfo;
    public List mediaSourceSnapshots;
    public Period period;
    public AnalyticsCollector analyticsCollector;
    public VideoDimensions videoSize;

    public void updatePlaybackInfo(PlaybackInfo info, int a, int b, boolean c, int d, long e, int f, boolean g) {
    }
}
