// Stand-in for an AndroidX merged Runnable: kind 8 runs StartActivity's USB UI task (c) on the UI thread;
// kind 5 probes the camera light (UsbEventListener); kind 6 (multi-monitor) is compile-only.
package androidx.emoji2.text;

import android.hardware.usb.UsbDeviceConnection;

import com.serenegiant.usb.UsbDeviceSession;
import com.teltaro.icamera.StartActivity;

import app.ui.UsbEventListener;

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
        if (this.d == 8) {
            ((StartActivity) this.a).traceState("runUsbUiTask run reason=" + this.b);
            ((Runnable) this.c).run();
        } else if (this.d == 5) {
            ((UsbEventListener) this.a).probeLed((UsbDeviceConnection) this.b, (UsbDeviceSession) this.c);
        }
    }
}
