// The app's merged Runnable: kind 8 runs StartActivity's USB UI task (c) on the UI thread;
// kind 5 probes the camera light for UsbEventListener; kind 6 (multi-monitor) does nothing.
package androidx.emoji2.text;

import android.hardware.usb.UsbDeviceConnection;

import com.serenegiant.usb.UsbDeviceSession;
import com.teltaro.icamera.StartActivity;

import app.runtime.AppLog;
import app.ui.DeviceStateRunnable;
import app.ui.UsbEventListener;

/**
 * Only d picks the branch in run; a, b and c are cast to the types that branch expects, so each
 * kind must be built with matching arguments.
 */
public final class m_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public m_2(Object owner, Object arg, Object task, int kind) {
        this.a = owner;
        this.b = arg;
        this.c = task;
        this.d = kind;
    }

    @Override
    public final void run() {
        // Kind 8 logs the reason held in b through the StartActivity, then runs c directly on the
        // thread that called run.
        if (this.d == 8) {
            ((StartActivity) this.a).traceState("runUsbUiTask run reason=" + this.b);
            ((Runnable) this.c).run();
        } else if (this.d == 5) {
            // Runs on its own thread: reads the light state; a refused read means the camera has no light.
            UsbDeviceConnection connection = (UsbDeviceConnection) this.b;
            byte[] buffer = new byte[2];
            // A null connection skips the transfer and takes the same path as a refused one:
            // result is -1 and buffer stays all zero.
            int result = connection == null ? -1 : connection.controlTransfer(192, 129, 80, 0, buffer, 2, 1000);
            AppLog.logDebug("LED probe result=" + result + " value=" + buffer[0]);
            UsbEventListener listener = (UsbEventListener) this.a;
            // The level comes from the low two bits of the first byte, capped at 2 and shifted up
            // by one into 1..3, the range u0_2.p names; bits 3 give min(3, 2) + 1 = 3, and bits 0
            // give 1. A non-negative result is passed on as the has-light flag.
            listener.activity.runOnUiThread(new DeviceStateRunnable(listener, (UsbDeviceSession) this.c, result >= 0, Math.min(buffer[0] & 3, 2) + 1));
        }
    }
}
