/*
 * Opens a USB device through the monitor's UsbManager when constructed and owns that connection
 * until close(). close() shuts the connection once, then calls the monitor's listener and drops
 * this session from the monitor's sessions.
 */
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.lang.ref.WeakReference;

/**
 * One opened USB device. close() reports the disconnect to the monitor's listener on the calling
 * thread.
 */
public final class UsbDeviceSession {
    public final WeakReference<USBMonitor> monitor;
    public final UsbDevice device;
    public UsbDeviceConnection connection;

    public UsbDeviceSession(USBMonitor monitor, UsbDevice device) {
        // The monitor is held weakly so a session does not keep it alive; close() skips the
        // monitor step once it has been collected.
        this.monitor = new WeakReference<>(monitor);
        this.device = device;
        // openDevice returns null when the device cannot be opened, and close() then does nothing.
        this.connection = monitor.usbManager.openDevice(device);
    }

    public void close() {
        synchronized (this) {
            // The null check under the lock lets only the first close() go on. The listener call
            // below runs outside the lock.
            if (connection == null) {
                return;
            }
            connection.close();
            connection = null;
        }
        USBMonitor usbMonitor = monitor.get();
        if (usbMonitor != null) {
            usbMonitor.listener.onDeviceOpened(device, this);
            usbMonitor.sessions.remove(device);
        }
    }
}
