/*
 * Performs a delayed UI update that first checks it still matches the activity's current attach
 * generation and that the attach flag is set, and only then switches the home screen to its
 * connected look.
 */
package app.task;

import android.view.View;

import com.teltaro.icamera.StartActivity;

import app.core.AppSettings;

/**
 * Shows the connected state on the home screen unless a newer attach or detach came since.
 */
public final class AttachTask implements Runnable {
    /**
     * Compared with activity.generation at run time; any difference drops the update.
     */
    public final int generation;
    public final int kind;
    public final StartActivity activity;

    public AttachTask(int generation, int kind, StartActivity activity) {
        this.generation = generation;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (generation != activity.generation || !AppSettings.isAttach) {
            return;
        }
        activity.connectLabel.setVisibility(View.VISIBLE);
        activity.disconnectLabel.setVisibility(View.GONE);
        activity.setConnectedUi(true);
        activity.cancelDisconnectedWatch();
    }
}
