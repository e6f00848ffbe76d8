/*
 * Defers one sensor-switch step on MainActivity, chosen by mode. Mode 0 calls sendSensorSwitch
 * with a fixed third argument of 2. Mode 1 calls completeSensorSwitch with true as its last
 * argument, and any other mode calls it with false. value, extra and enabled are passed through
 * unchanged.
 */
package app.ui;

import com.teltaro.icamera.MainActivity;

public final class MainActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final int value;
    public final int extra;
    public final boolean enabled;

    public MainActivityRunnable(MainActivity activity, int value, int extra, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
        this.extra = extra;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.sendSensorSwitch(value, extra, 2, enabled);
                break;
            case 1:
                activity.completeSensorSwitch(value, extra, enabled, true);
                break;
            default:
                activity.completeSensorSwitch(value, extra, enabled, false);
                break;
        }
    }
}
