/*
 * Tracks USB devices for the app. register() hooks a receiver for attach, detach and this
 * instance's permission action, and schedules a recurring device check on a private HandlerThread.
 * requestPermission() either posts a connect event at once or asks the system and waits for the
 * broadcast. Opened devices live in sessions, keyed by UsbDevice, and the names of devices known
 * to hold permission live in permissions. destroy() unregisters, closes every session and quits
 * the thread, after which most entry points throw.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.activity.i_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches USB devices through the platform UsbManager. Listener callbacks run on the monitor's own
 * handler thread.
 */
public final class USBMonitor {
    public final Context context;
    public final UsbManager usbManager;
    public final DeviceListener listener;
    public final Handler handler;
    public final String action;
    /**
     * A concurrent map is used because close() on a session removes its own entry, from whichever
     * thread calls it.
     */
    public final ConcurrentHashMap<UsbDevice, UsbDeviceSession> sessions = new ConcurrentHashMap<>();
    public final HashSet<String> permissions = new HashSet<>();
    public ArrayList<DeviceFilter> filters;
    /**
     * The field is volatile because destroy() sets it without the object lock, while other methods
     * read it on the caller and monitor threads.
     */
    public volatile boolean released;
    public int state;
    public UsbMonitorReceiver receiver;
    public i_2 deviceCheck;

    public USBMonitor(Context context, DeviceListener listener) {
        // The listener is rejected before the HandlerThread starts, so a failed construction
        // leaves no thread running.
        if (listener == null) {
            throw new IllegalArgumentException("DeviceListener should not null.");
        }
        this.context = context;
        this.listener = listener;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The instance hash usually makes the action differ between monitors, so one monitor's
        // receiver does not match another's permission answers.
        this.action = "com.serenegiant.USB_PERMISSION." + hashCode();
        // The thread lives until destroy() quits its looper, and every posted DeviceEventTask and
        // device check runs on it, off the main thread.
        HandlerThread thread = new HandlerThread("USBMonitor");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public synchronized void register() {
        // Calling register() after destroy() throws rather than posting to a looper that has
        // already quit.
        if (released) {
            throw new IllegalStateException("already destroyed");
        }
        // The receiver is created once; a second register() reuses it.
        if (receiver == null) {
            receiver = new UsbMonitorReceiver(this, 0);
            IntentFilter filter = new IntentFilter(action);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // API 33 added the exported and not-exported receiver flags, so from 33 on
            // registration goes through AudioFocusCompat.registerNotExportedReceiver.
            if (Build.VERSION.SDK_INT >= 33) {
                AudioFocusCompat.registerNotExportedReceiver(context, receiver, filter);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // The first device check runs after a second, then every 2 s.
        state = 0;
        deviceCheck = new i_2(this, 4);
        handler.postDelayed(deviceCheck, 1000);
    }

    public synchronized void unregister() {
        // Each step nulls its field, so unregister() can run again safely, as it does when
        // destroy() follows an explicit unregister().
        if (deviceCheck != null) {
            handler.removeCallbacks(deviceCheck);
            deviceCheck = null;
        }
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; any
            // exception is swallowed so teardown goes on.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }

    public void destroy() {
        // unregister() runs on every call, while the released flag keeps the rest of teardown to a
        // single pass.
        unregister();
        if (!released) {
            released = true;
            // The loop iterates over a copy because each close() removes its own entry from
            // sessions while the loop runs.
            for (UsbDeviceSession session : new ArrayList<>(sessions.values())) {
                session.close();
            }
            sessions.clear();
            // Quitting ends the HandlerThread: queued tasks are dropped, and later posts to
            // handler are not run.
            handler.getLooper().quit();
        }
    }

    public ArrayList<UsbDevice> getDeviceList(DeviceFilter filter) {
        if (released) {
            throw new IllegalStateException("already destroyed");
        }
        ArrayList<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // A null filter admits every attached device, while a filter with isExclude set admits
            // none.
            if (filter == null || (filter.matches(device) && !filter.isExclude)) {
                result.add(device);
            }
        }
        return result;
    }

    public boolean hasPermission(UsbDevice device) {
        if (released) {
            throw new IllegalStateException("already destroyed");
        }
        // UsbManager is asked every time and the answer is recorded, so a revoked permission also
        // leaves the set; a null device gives false.
        return updatePermission(device, device != null && usbManager.hasPermission(device));
    }

    public boolean updatePermission(UsbDevice device, boolean granted) {
        if (device != null) {
            // permissions is a plain HashSet, so it is touched here only under its own lock.
            // Entries are device names, not UsbDevice objects.
            synchronized (permissions) {
                if (granted) {
                    permissions.add(device.getDeviceName());
                } else {
                    permissions.remove(device.getDeviceName());
                }
            }
        }
        // The argument is returned unchanged, which lets hasPermission check and record in one
        // expression.
        return granted;
    }

    /**
     * With the permission already held this connects at once; otherwise the answer comes back as
     * the permission broadcast. A request that cannot be made counts as denied.
     */
    public synchronized void requestPermission(UsbDevice device) {
        // Without a receiver, before register() or after unregister(), no answer could ever
        // arrive, so the request counts as denied at once.
        if (released || receiver == null || device == null) {
            handlePermissionDenied(device);
        } else if (hasPermission(device)) {
            // Kind 0 is posted rather than run directly, so it runs on the monitor thread after
            // this synchronized method returns.
            handler.post(new DeviceEventTask(this, device, 0));
        } else {
            try {
                // setPackage makes the broadcast explicit. FLAG_MUTABLE lets the system add
                // EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the intent it sends back.
                Intent intent = new Intent(action).setPackage(context.getPackageName());
                usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            } catch (Exception e) {
                // Any exception from building or sending the request takes the same denial path.
                handlePermissionDenied(device);
            }
        }
    }

    public void handlePermissionDenied(UsbDevice device) {
        // The device's name leaves permissions first; updatePermission ignores a null device. Kind
        // 1 is posted only while not released, because after destroy() the looper has quit.
        updatePermission(device, false);
        if (!released) {
            handler.post(new DeviceEventTask(this, device, 1));
        }
    }
}
