/*
 * Applies the result of a camera-open attempt to the start activity. The result is dropped if the
 * activity is finishing or destroyed, if its generation no longer matches the token, or if
 * gateOpen is already false. Otherwise the gate is closed so later results for the same generation
 * are ignored; success then calls openCameraIfReady and failure shows an error toast.
 */
package app.ui;

import app.core.SensorControlManager;

import com.teltaro.icamera.StartActivity;
import com.inspectorcampro.app.R;

public final class CameraOpenResultTask implements Runnable {
    public final SensorControlManager holder;
    public final int token;
    public final boolean flag;

    public CameraOpenResultTask(SensorControlManager sensorControlManager, int token, boolean flag) {
        this.holder = sensorControlManager;
        this.token = token;
        this.flag = flag;
    }

    @Override
    public final void run() {
        SensorControlManager holder = this.holder;
        int token = this.token;
        boolean flag = this.flag;

        if (((StartActivity) holder.target).isFinishing()
                || ((StartActivity) holder.target).isDestroyed()
                || token != ((StartActivity) holder.target).generation
                || !((StartActivity) holder.target).gateOpen) {
            return;
        }
        ((StartActivity) holder.target).attachHandled = flag;
        ((StartActivity) holder.target).gateOpen = false;
        if (flag) {
            ((StartActivity) holder.target).openCameraIfReady();
        } else {
            StartActivity startActivity = (StartActivity) holder.target;
            startActivity.showToast(startActivity.getString(R.string.inspector_camera_open_failed));
        }
    }
}
