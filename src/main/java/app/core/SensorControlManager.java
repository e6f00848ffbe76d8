/*
 * Connects callbacks from the USB device listener and the media scanner to the screens that own
 * them, with the kind given at construction saying what target holds. USB callbacks arrive off the
 * UI thread, so attach handling and every open result are moved to the main thread. Each open
 * result carries the StartActivity's generation as read when the callback began, so a stale
 * attempt can be told apart from a newer one. A successful open reads the camera's sizes and then
 * destroys the temporary camera.
 */
package app.core;

import android.hardware.usb.UsbDevice;

import app.privodex.TaskRunner;
import app.runtime.MainThreadHandler;
import app.ui.CameraOpenResultTask;
import app.ui.ListUpdateRunnable;

import com.serenegiant.usb.DeviceListener;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.UsbDeviceSession;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One object slot (target) serving several roles, picked by kind: 3 the media scan callback of a
 * MediaActivity, 4 the USB listener of a StartActivity, 5 the image pager's holder, 6 a pending
 * path list, 16 a USB connection holder.
 */
public final class SensorControlManager implements DeviceListener {
    public final int kind;
    public Object target;

    public SensorControlManager(Object target, int kind) {
        this.kind = kind;
        // Kind 6 ignores the argument and starts with an empty path list.
        this.target = kind == 6 ? new ArrayList<String>() : target;
    }

    /**
     * These constructors leave target null, so isConnected returns false until target is set.
     */
    public SensorControlManager(int kind, boolean unused) {
        this.kind = kind;
    }

    public SensorControlManager(int kind) {
        this.kind = kind;
    }

    public SensorControlManager(int cseq, String userAgent, String sessionId) {
        this.kind = 26;
    }

    public boolean isConnected() {
        // Only reports whether target is set; it does not test the USB link itself.
        return target != null;
    }

    public void addHeaderLines(List lines) {
    }

    public void onSessionFailure(String message, Throwable cause) {
    }

    /** Kind 3: the three folders' paths, newest first, handed to the MediaActivity's lists. */
    public void onScanned(ArrayList photos, ArrayList videos, ArrayList documents) {
        MediaActivity activity = (MediaActivity) target;
        // The photos folder fills the list named documents, and the documents folder fills photos.
        activity.uiHandler.post(new ListUpdateRunnable(this, photos, 1));
        activity.uiHandler.post(new TaskRunner(this, 8, videos));
        activity.uiHandler.post(new ListUpdateRunnable(this, documents, 0));
        // Queued after the three list updates, so the handler gets this message once all of them
        // are posted.
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDeviceAttached(UsbDevice device) {
        StartActivity owner = (StartActivity) target;
        owner.runOnUiThread(() -> {
            // Checked when the task runs on the UI thread; if it returns false, the attach is
            // ignored.
            if (owner.hasCameraDevice()) {
                owner.onUsbAttached();
            }
        });
    }

    @Override
    public void onDeviceRemoved(UsbDevice device) {
        ((StartActivity) target).onUsbDetached();
    }

    /** Reads the camera's formats into StartActivity's size lists, then reports the result. */
    @Override
    public void onDeviceConnected(UsbDevice device, UsbDeviceSession session, boolean isFirstOpen) {
        StartActivity owner = (StartActivity) target;
        // Read first, so the result names the attempt that was current when this open began.
        int generation = owner.generation;
        boolean ok = false;
        UVCCamera camera = new UVCCamera();
        try {
            camera.open(session);
            // Formats are read once per session, so a later tap keeps the size chosen in Settings.
            if (isFirstOpen || StartActivity.previewSizes == null || StartActivity.previewSizes.isEmpty()) {
                StartActivity.updatePreviewSizes(owner, camera.getSupportedSize());
            }
            // Set only after the open and the size read have both succeeded.
            AppSettings.hasUsbPermission = true;
            ok = true;
        } catch (Exception e) {
            // A failure is only logged; ok stays false and the result task reports it.
            android.util.Log.w("Inspectorcam", "Camera open failed", e);
        } finally {
            // Runs on every path, success included, so this probe camera is never kept.
            camera.destroy();
        }
        // Posted on every path, with ok false after a failure.
        MainThreadHandler.mainHandler.post(new CameraOpenResultTask(this, generation, ok));
    }

    @Override
    public void onPermissionDenied(UsbDevice device) {
        // Cleared so that later checks see the refusal; the same result task is then posted with
        // ok false.
        AppSettings.hasUsbPermission = false;
        MainThreadHandler.mainHandler.post(new CameraOpenResultTask(this, ((StartActivity) target).generation, false));
    }

    @Override
    public void onDeviceOpened(UsbDevice device, UsbDeviceSession session) {
    }
}
