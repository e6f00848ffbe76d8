// Compile-only stand-in for the ExoPlayer media period id.
package source;

public class MediaPeriodId {
    public Object periodUid;

    public boolean isAd() {
        return false;
    }
}
