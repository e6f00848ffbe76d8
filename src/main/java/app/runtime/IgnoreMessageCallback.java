/*
 * Handler callback that reports every message as handled, so the Handler's own handleMessage never
 * runs.
 */
package app.runtime;

import android.os.Handler;
import android.os.Message;

public final class IgnoreMessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        return true;
    }
}
