// Stand-in for the ExoPlayer Player.Listener: J is-playing changed, r playback state changed, B player error.
package p1;

public interface a2_2 {
    default void J(boolean isPlaying) {
    }

    default void r(int state) {
    }

    default void B(v1_2 error) {
    }
}
