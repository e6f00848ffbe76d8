// Stand-in for the camera library's base activity: a worker thread handler and one toast at a time.
package base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.g;

import app.ui.BaseToastActivity;

public class HandlerThreadGuard extends BaseToastActivity {
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public Toast toast;
    public Handler workerHandler;
    public long workerThreadId;
    public Runnable toastTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        synchronized (this) {
            this.workerHandler = new Handler(thread.getLooper());
            this.workerThreadId = thread.getId();
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (this.workerHandler != null) {
                this.workerHandler.getLooper().quit();
                this.workerHandler = null;
            }
        }
        this.uiHandler.removeCallbacks(this.toastTask);
        super.onDestroy();
    }

    public void showToast(int resId, Object... args) {
        this.uiHandler.removeCallbacks(this.toastTask);
        this.toastTask = new g(this, resId, args, 2);
        this.uiHandler.post(this.toastTask);
    }
}
