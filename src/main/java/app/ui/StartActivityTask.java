/*
 * Deferred step for the start activity with two actions. Action 0 only resets mainLaunched to
 * false. Any other action records a handleUsbDetached trace and then calls showDisconnectedState,
 * so the trace comes before the screen changes.
 */
package app.ui;

import com.teltaro.icamera.StartActivity;

import java.util.ArrayList;

public final class StartActivityTask implements Runnable {
    public final int action;
    public final StartActivity activity;

    public StartActivityTask(StartActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        StartActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.mainLaunched = false;
                return;
            default:
                ArrayList arrayList = StartActivity.previewSizes;
                activity.traceState("handleUsbDetached execute show disconnected");
                activity.showDisconnectedState();
                return;
        }
    }
}
