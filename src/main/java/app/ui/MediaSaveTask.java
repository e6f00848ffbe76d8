/*
 * Runnable with two roles chosen by mode. Any non-zero mode updates the main activity after a
 * capture. It shows the bitmap as the thumbnail, records the path, re-enables the shutter and
 * thumbnail, and shows a saved message. On API level 29 or later with auto-save on, it queues a
 * mode 0 copy of itself on MainActivity.executor. Mode 0 exports the file at path to the gallery
 * and, if showToast is set, passes a TaskRunner to the UI thread; a failed export is logged and a
 * ToastTask is posted to the main looper.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.privodex.TaskRunner;
import app.core.AppSettings;
import app.dialog.ToastTask;

import com.teltaro.icamera.MainActivity;
import com.inspectorcampro.app.R;

import java.io.File;

public final class MediaSaveTask implements Runnable {
    public final int mode;
    public final Object activity;
    public final Object context;

    public final String path;
    /**
     * In the capture mode this marks a saved photo. It is passed unchanged to the mode 0 task,
     * where it decides whether the UI is told about the export.
     */
    public final boolean showToast;

    /**
     * Field types depend on mode. Mode 0 takes a MainActivity and a Context; other modes take a
     * UsbEventListener and a Bitmap.
     */
    public MediaSaveTask(Object activity, Object context, String path, boolean showToast, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.context = context;
        this.path = path;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object activityRef = this.activity;
        Object contextRef = this.context;
        switch (mode) {
            case 0:
                boolean sensorSwitched = MainActivity.sensorSwitched;
                Activity activity = (MainActivity) activityRef;
                Context context = (Context) contextRef;
                try {
                    File file = new File(this.path);
                    AppSettings.exportToGallery(context, file, null);
                    if (showToast) {
                        String path = this.path;
                        activity.runOnUiThread(new TaskRunner(activity, 6, path));
                    }
                } catch (Exception e) {
                    Log.w("Inspectorcam", "Gallery export failed", e);
                    // The failure toast is posted to the main looper instead of being shown from
                    // the current thread.
                    new Handler(Looper.getMainLooper()).post(new ToastTask(context, 2));
                }
                break;
            default:
                UsbEventListener mainHolder = (UsbEventListener) activityRef;
                Bitmap bitmap = (Bitmap) contextRef;
                MainActivity mainActivity = mainHolder.activity;
                mainActivity.mediaThumb.setImageBitmap(bitmap);
                String str = this.path;
                mainActivity.cameraName = str;
                mainActivity.shutterEnabled = true;
                mainActivity.mediaThumb.setEnabled(true);
                boolean photoSaved = this.showToast;
                // Photos get the saved notice. Otherwise only a path ending in .mp4 gets the video
                // toast, so other files and a null path show nothing.
                if (photoSaved) {
                    mainActivity.showNotice(R.string.inspector_camera_photo_saved);
                } else if (str != null && str.endsWith(".mp4")) {
                    Toast.makeText(mainActivity, R.string.inspector_video_saved, 0).show();
                }
                // The gallery export needs API level 29 or later and a path. The auto-save
                // preference counts as true when it has never been set.
                if (Build.VERSION.SDK_INT >= 29 && str != null) {
                    Context applicationContext = mainActivity.getApplicationContext();
                    if (applicationContext.getSharedPreferences("inspector_capture_settings", 0)
                            .getBoolean("inspector_auto_save_to_gallery", true)) {
                        MainActivity.executor.execute(new MediaSaveTask(mainActivity, applicationContext, str, photoSaved, 0));
                    }
                }
        }
    }
}
