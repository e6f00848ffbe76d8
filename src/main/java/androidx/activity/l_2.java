/*
 * Executor that runs a submitted task at the next draw of the activity's window. execute stores
 * the task and asks for a redraw. onDraw runs and clears the stored task, then reads the
 * DrawReporter's reported flag under its lock. When that flag is set, or when no task is stored
 * and the deadline has passed, onDraw posts this object so run removes it as a draw listener.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseActivity;

import java.util.concurrent.Executor;

import state.DrawReporter;

public final class l_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public final BaseActivity g;

    public Runnable e;
    public boolean f;
    public final long d;

    public l_2(BaseActivity activity) {
        this.g = activity;
        // The deadline is ten seconds after construction, in uptime milliseconds.
        this.d = SystemClock.uptimeMillis() + 10000;
        this.f = false;
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.e;
        if (runnable != null) {
            runnable.run();
            // The task is cleared after it runs, so a later draw does not run it again.
            this.e = null;
            DrawReporter reporter = this.g.drawReporter;
            boolean reported;
            synchronized (reporter.lock) {
                reported = reporter.reported;
            }
            if (reported) {
                this.f = false;
                this.g.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.d) {
            this.f = false;
            this.g.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        this.e = runnable;
        View decorView = this.g.getWindow().getDecorView();
        // While f is true, the redraw is requested right away, using invalidate on the main looper
        // and postInvalidate from other threads. While f is false, a DeferredUiTask of kind 2 is
        // posted for the next animation frame instead.
        if (this.f) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            }
            decorView.postInvalidate();
            return;
        }
        decorView.postOnAnimation(new tasks.DeferredUiTask(this, 2));
    }

    @Override
    public final void run() {
        // The listener is removed from a posted run rather than inside onDraw, because
        // ViewTreeObserver does not allow removing an OnDrawListener while it is dispatching draw
        // callbacks.
        this.g.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
