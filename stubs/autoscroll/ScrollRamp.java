// Stand-in for AndroidX AutoScrollHelper.ClampedScroller (compile-only).
package autoscroll;

public final class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public long rampDown;
    public float stopValue;
    public float velocity;

    /**
     * Fixed at 0 here, while AndroidX ramps the value up toward 1 and down after stopping.
     */
    public float valueAt(long time) {
        return 0f;
    }
}
