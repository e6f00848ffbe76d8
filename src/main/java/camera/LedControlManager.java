/*
 * Holds one public USB connection field, which callers assign and read directly.
 */
package camera;

import android.hardware.usb.UsbDeviceConnection;

/**
 * Holds the connection used for the camera light's vendor control transfers.
 */
public final class LedControlManager {
    public UsbDeviceConnection connection;
}
