/*
 * Runnable that delivers one USB device event, chosen by opcode, to the monitor's listener;
 * UsbMonitorReceiver posts it to the monitor's handler, so the callbacks run on that handler's
 * thread. For opcode 0 the task first looks the device up in the monitor's sessions map and adds a
 * new session when none is there.
 */
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

public final class DeviceEventTask implements Runnable {
	
	// 0: connected, 1: permission denied, 2: attached, other: removed
	public final int opcode;
	public final USBMonitor monitor;
	public final UsbDevice device;

	public DeviceEventTask(USBMonitor v_monitor, UsbDevice v_device, int v_oc) {
		opcode   = v_oc;
		monitor  = v_monitor;
		device   = v_device;
	}

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                var $this           = monitor;

                var sessions = $this.sessions;
                
                var dev             = device;

                var session = sessions.get(dev);

                var hasPermission = false;
                
                // A session is built and stored only when the map has none for this device, and
                // only then is true passed as the third argument, which DeviceListener names
                // isFirstOpen; a reused session gives false.
                if (session == null) {
                    session = new UsbDeviceSession($this, dev);
                    
                    sessions.put(dev, session);
                    
                    hasPermission = true;
                }
                
                var listener        = $this.listener;
                
                if (listener != null) {
                    listener.onDeviceConnected(dev, session, hasPermission);
                }

                return;
            case 1:
                monitor.listener.onPermissionDenied(device);
                
                return;
            case 2:
                monitor.listener.onDeviceAttached(device);
                
                return;
            // Every opcode other than 0, 1 and 2 counts as removal; the receiver posts 3 for a
            // detach.
            default:
                monitor.listener.onDeviceRemoved(device);
                
                return;
        }
    }
}
