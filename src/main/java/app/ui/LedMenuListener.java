/*
 * Menu click handler that sets the attached device's LED to the state fixed at construction. It
 * logs the request and shows a connect-first toast when the LED manager has no USB connection.
 * Otherwise it sends a two-byte vendor control transfer that starts with
 * LedValueUtil.toValue(state). A non-negative transfer result counts as success and stores the
 * state in selectedSensor; a negative result or an exception shows a failure toast. Every path
 * reports the click as handled.
 */
package app.ui;

import android.view.MenuItem;

import androidx.fragment.app.u0_2;

import app.runtime.AppLog;
import camera.LedControlManager;
import app.state.LedValueUtil;

import com.teltaro.icamera.MainActivity;
import com.inspectorcampro.app.R;

import java.util.Arrays;

public final class LedMenuListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;
    public final int state;

    public LedMenuListener(MainActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainActivity mainActivity = this.activity;
        int ledState = this.state;
        boolean sensorSwitched = MainActivity.sensorSwitched;
        StringBuilder sb = new StringBuilder();
        sb.append("LED setLedState: state=");
        sb.append(u0_2.p(ledState));
        sb.append(" ledControlManager=");
        sb.append(mainActivity.ledControlManager != null);
        AppLog.logDebug(sb.toString());
        LedControlManager ledControlManager = mainActivity.ledControlManager;
        // With no LED manager, the click is consumed without any message.
        if (ledControlManager != null) {
            boolean connected = ledControlManager.connection != null;
            AppLog.logDebug("LED setLedState: isConnected=" + connected);
            if (!connected) {
                mainActivity.showToast(R.string.inspector_connect_first);
                return true;
            }
            LedControlManager ledControlManager2 = mainActivity.ledControlManager;
            ledControlManager2.getClass();
            AppLog.logDebug("LedControlManager.setLed: state=" + u0_2.p(ledState) + " value=" + LedValueUtil.toValue(ledState) + " connection=" + (ledControlManager2.connection != null));
            boolean success = false;
            if (ledControlManager2.connection != null) {
                try {
                    // Vendor control request (host to device) carrying the LED value
                    byte[] bArr = {(byte) LedValueUtil.toValue(ledState), 0};
                    AppLog.logDebug("USB SETUP: 40 01 50 00 00 00 02 00, DATA: " + Arrays.toString(bArr));
                    // controlTransfer returns the number of bytes moved, or a negative value on
                    // failure, and waits at most 1000 ms.
                    int controlTransfer = ledControlManager2.connection.controlTransfer(64, 1, 80, 0, bArr, 2, 1000);
                    AppLog.logDebug("LED set to " + u0_2.p(ledState) + " (value=" + LedValueUtil.toValue(ledState) + ") result=" + controlTransfer);
                    if (controlTransfer < 0) {
                        AppLog.logError("LED controlTransfer failed with result=" + controlTransfer, null);
                    }
                    if (controlTransfer >= 0) {
                        success = true;
                    }
                } catch (Exception unused) {
                }
            }
            AppLog.logDebug("LED setLedState: success=" + success);
            if (success) {
                // The state is stored only after the device has accepted the transfer.
                mainActivity.selectedSensor = ledState;
            } else {
                mainActivity.showToast(R.string.inspector_light_failed);
            }
        }
        return true;
    }
}
