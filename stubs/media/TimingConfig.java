// Stand-in for ExoPlayer MediaItem.LiveConfiguration (unused for local files).
package media;

public final class TimingConfig {
    public TimingConfig(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minSpeed, float maxSpeed) {
    }
}
