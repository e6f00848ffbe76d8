/*
 * Tracks one sensor switch attempt at a time. begin claims it and returns a fresh token, and
 * isCurrent lets late work check that its token is still the live one. reset ends the attempt and
 * bumps the token, so any older token stops matching.
 */
package camera;

/**
 * State of one same-display sensor switch attempt. Callers lock on the object for the fields.
 */
public final class DisplaySwitchState {
    public int mode;
    public int token;
    public boolean busy;
    public boolean waitingFrame;
    public long frameTimestamp;
    public long startedAt;
    public int frameCount;
    public int reopenCount;

    public synchronized void reset() {
        busy = false;
        waitingFrame = false;
        token++;
    }

    /**
     * Returns the new attempt's token, or -1 while another attempt runs.
     */
    public synchronized int begin(int mode) {
        if (busy) {
            return -1;
        }
        busy = true;
        this.mode = mode;
        reopenCount = 0;
        waitingFrame = false;
        return ++token;
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    public synchronized boolean isCurrent(int token) {
        return busy && this.token == token;
    }
}
