/*
 * Shows a short toast about a failed gallery export when run, so it must be posted to a thread
 * with a looper, such as the main thread.
 */
package app.dialog;

import android.content.Context;
import android.widget.Toast;

import com.inspectorcampro.app.R;

/**
 * Shows a toast from the main thread; kind 2: the gallery export failed.
 */
public final class ToastTask implements Runnable {
    public final Context context;
    public final int kind;

    public ToastTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.inspector_gallery_export_failed, Toast.LENGTH_SHORT).show();
    }
}
