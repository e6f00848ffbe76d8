/*
 * Wraps android.window.BackEvent for callers through one shared instance. The getters pass the
 * event to app.checks.TextChecks.checkNotNull and then read its progress, touch coordinates or
 * swipe edge, and a builds a new event from those four values.
 */
package androidx.activity;

import android.window.BackEvent;

public final class a_2 {
    public static final a_2 a = new a_2();

    public final float b(final BackEvent backEvent) {
        app.checks.TextChecks.checkNotNull(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final float d(final BackEvent backEvent) {
        app.checks.TextChecks.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float e(final BackEvent backEvent) {
        app.checks.TextChecks.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchY();
    }

    public final int c(final BackEvent backEvent) {
        app.checks.TextChecks.checkNotNull(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    /**
     * The arguments go to the BackEvent constructor as touchX, touchY, progress, swipeEdge. That
     * order differs from the order of the getters above, so callers must match it when building an
     * event.
     */
    public final BackEvent a(final float touchX, final float touchY, final float progress, final int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }
}
