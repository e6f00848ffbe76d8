// Stand-in for AndroidX LifecycleRegistry: the activity's lifecycle state and the observers of its events.
package androidx.lifecycle;

import androidx.activity.result.b_2;

import java.util.ArrayList;

public final class LifecycleRegistry {
    public final ArrayList<b_2> observers = new ArrayList<>();
    public int state = 1;

    // Events only move the state forward (create, start, resume) or back (pause, stop, destroy).
    public final void d(m_2 event) {
        boolean up = event.ordinal() < 3;
        if (up ? event.state <= this.state : event.state >= this.state) {
            return;
        }
        this.state = event.state;
        for (b_2 observer : new ArrayList<>(this.observers)) {
            observer.b(event);
        }
    }

    // A new observer first gets the events up to the current state.
    public final void addObserver(b_2 observer) {
        this.observers.add(observer);
        for (m_2 event : new m_2[] {m_2.ON_CREATE, m_2.ON_START, m_2.ON_RESUME}) {
            if (this.state >= event.state) {
                observer.b(event);
            }
        }
    }

    public final void removeObserver(b_2 observer) {
        this.observers.remove(observer);
    }
}
