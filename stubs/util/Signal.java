// Compile-only stand-in for the ExoPlayer ConditionVariable.
package util;

public class Signal {
    public void open() {
    }
}
