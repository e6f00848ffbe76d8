/*
 * Decides whether a UsbDevice counts as a camera. It first compares the device's class with one
 * stored code, then compares each interface's class with a second code.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

/**
 * Matches a device by its class or by one of its interfaces' classes; i marks an exclusion.
 */
public final class DeviceFilter {
    public final int deviceClass;
    public final int interfaceClass;
    public final boolean isExclude;

    public DeviceFilter(int deviceClass, int interfaceClass, boolean exclude) {
        this.deviceClass = deviceClass;
        this.interfaceClass = interfaceClass;
        this.isExclude = exclude;
    }

    /**
     * UVC cameras: miscellaneous class devices (239, interface association) or any device with a
     * video interface (14).
     */
    public static List<DeviceFilter> getDeviceFilters(Context context) {
        // The context is not read, and the list always holds just this one filter.
        return Collections.singletonList(new DeviceFilter(239, 14, false));
    }

    public boolean matches(UsbDevice device) {
        // A device-class match returns at once, without looking at any interface.
        if (device.getDeviceClass() == deviceClass) {
            return true;
        }
        // The loop returns on the first interface of the wanted class. A device of another class
        // with no such interface gives false, and isExclude is left for callers to apply.
        for (int n = 0; n < device.getInterfaceCount(); n++) {
            if (device.getInterface(n).getInterfaceClass() == interfaceClass) {
                return true;
            }
        }
        return false;
    }
}
