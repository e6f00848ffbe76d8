// The app's merged deferred UI runnables: 2 runs a reported-draw task, 7 clears a queue, 17 hides the player controls.
package tasks;

import androidx.activity.l_2;

import app.util.queue.TimestampedQueue;

import com.teltaro.icamera.VideoPlayerActivity;

/**
 * One Runnable class serves several jobs: kind picks the branch, and target is cast to the type
 * that branch needs. A mismatched pair fails with ClassCastException only when the task runs.
 */
public final class DeferredUiTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredUiTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2: {
                l_2 executor = (l_2) this.target;
                Runnable task = executor.e;
                if (task != null) {
                    // The field is cleared before the task runs, so running this runnable again
                    // does nothing, and a task that stores a new runnable there keeps it.
                    executor.e = null;
                    task.run();
                }
                return;
            }
            case 7:
                ((TimestampedQueue) this.target).clear();
                return;
            // Every kind other than 2 and 7 lands in this branch, not just 17.
            default: {
                // 8 is View.GONE: the auto-hide after 5 s without interaction.
                VideoPlayerActivity activity = (VideoPlayerActivity) this.target;
                activity.topLayout.setVisibility(8);
                activity.mediaController.setVisibility(8);
                activity.controlsVisible = false;
                // This is called after controlsVisible is false, so the system UI update sees the
                // hidden state.
                activity.updateSystemUiVisibility();
            }
        }
    }
}
