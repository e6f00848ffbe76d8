// Stand-in for the ExoPlayer Player interface: only its Listener (is-playing changed, playback state changed, player error).
package com.google.android.exoplayer2;

public interface Player {
    interface Listener {
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlaybackStateChanged(int state) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }
}
