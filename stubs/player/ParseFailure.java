// Compile-only stand-in for the ExoPlayer ParserException.
package player;

public class ParseFailure extends RuntimeException {
    /**
     * The message and cause are dropped, whereas ExoPlayer's ParserException keeps both.
     */
    public static ParseFailure malformed(String message, Throwable cause) {
        return new ParseFailure();
    }
}
