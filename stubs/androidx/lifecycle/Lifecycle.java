// Stand-in for AndroidX Lifecycle: only its Event enum; state is the lifecycle state after the event
// (0 destroyed, 1 initialized, 2 created, 3 started, 4 resumed).
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_CREATE(2), ON_START(3), ON_RESUME(4), ON_PAUSE(3), ON_STOP(2), ON_DESTROY(0);

        public final int state;

        Event(int state) {
            this.state = state;
        }
    }
}
