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
    public Handler f;
    public long g;
    public Runnable toastTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        synchronized (this) {
            this.f = new Handler(thread.getLooper());
            this.g = thread.getId();
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (this.f != null) {
                this.f.getLooper().quit();
                this.f = null;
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
