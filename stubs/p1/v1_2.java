// Stand-in for the ExoPlayer PlaybackException.
package p1;

public class v1_2 extends Exception {
    public v1_2(String message, Throwable cause) {
        super(message, cause);
    }
}
