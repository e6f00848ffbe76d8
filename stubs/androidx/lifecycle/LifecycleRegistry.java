// Stand-in for AndroidX LifecycleRegistry: the activity's lifecycle state and the observers of its events.
package androidx.lifecycle;

import java.util.ArrayList;

public final class LifecycleRegistry {
    public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();
    public int state = 1;

    // Events only move the state forward (create, start, resume) or back (pause, stop, destroy).
    public final void handleLifecycleEvent(Lifecycle.Event event) {
        boolean up = event.ordinal() < 3;
        if (up ? event.state <= this.state : event.state >= this.state) {
            return;
        }
        // Only this event is sent; AndroidX also sends skipped ones, such as ON_START before
        // ON_RESUME from created.
        this.state = event.state;
        for (LifecycleEventObserver observer : new ArrayList<>(this.observers)) {
            observer.onStateChanged(event);
        }
    }

    // A new observer first gets the events up to the current state.
    public final void addObserver(LifecycleEventObserver observer) {
        this.observers.add(observer);
        for (Lifecycle.Event event : new Lifecycle.Event[] {Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME}) {
            if (this.state >= event.state) {
                observer.onStateChanged(event);
            }
        }
    }

    public final void removeObserver(LifecycleEventObserver observer) {
        this.observers.remove(observer);
    }
}
