/*
 * Callbacks through which USB device events reach the client; DeviceEventTask calls four of them,
 * all except onDeviceOpened.
 */
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

public interface DeviceListener {
	
	void onDeviceAttached(UsbDevice device);

	void onDeviceConnected(UsbDevice device, UsbDeviceSession session, boolean isFirstOpen);

	void onDeviceOpened(UsbDevice device, UsbDeviceSession session);

	void onDeviceRemoved(UsbDevice device);

	void onPermissionDenied(UsbDevice device);
}
