// Stand-in for the ExoPlayer Player interface.
package media;

public interface PlayerApi {
    boolean isPlaying();

    boolean isReady();

    void play();
}
