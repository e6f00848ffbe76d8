/*
 * Shared Handler on the main looper whose callback consumes every message; runnables posted to it
 * still run, because Handler runs a message's own callback before its Callback.
 */
package app.runtime;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper(), new IgnoreMessageCallback());
}
