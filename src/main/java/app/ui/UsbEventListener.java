/*
 * Receives USB device events for MainActivity. Permission denial, removal, and any attach while
 * deviceDetached is set all post a kind-8 SensorRunnable to the main handler; removal also sets
 * deviceDetached. onDeviceConnected records the vendor and product ids and hands the session's
 * connection to the sensor and LED managers. It then either passes the session to a UI-thread task
 * in multi-monitor mode, or sends it to the camera handler and schedules sensor setup and preview
 * start. onDeviceOpened does the reverse: it drops those connections, resets per-connection state
 * and queues the camera close on the worker thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.util.Log;

import com.serenegiant.usb.DeviceListener;
import com.serenegiant.usb.UsbDeviceSession;
import com.teltaro.icamera.MainActivity;

import app.runtime.AppLog;
import app.runtime.MainThreadHandler;
import app.core.AppSettings;
import app.core.SensorControlManager;
import base.HandlerThreadGuard;
import camera.LedControlManager;

public final class UsbEventListener implements DeviceListener {
    public final MainActivity activity;

    public UsbEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied(UsbDevice usbDevice) {
        MainThreadHandler.mainHandler.post(new SensorRunnable(this.activity, 8));
    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {
        MainActivity activity = this.activity;
        // Once deviceDetached is set, an attach no longer rescans USB devices.
        if (activity.deviceDetached) {
            MainThreadHandler.mainHandler.post(new SensorRunnable(activity, 8));
            return;
        }
        // Otherwise the activity rescans the attached USB devices.
        activity.checkUsbDevices();
    }

    /**
     * Runs a task for this listener on the UI thread, then logs the message with no Throwable.
     */
    public void reportError(String msg) {
        a0.a_2 uiTask = new a0.a_2(this, 15);
        this.activity.runOnUiThread(uiTask);
        AppLog.logError(msg, null);
    }

    @Override
    public void onDeviceOpened(UsbDevice usbDevice, UsbDeviceSession usbDeviceSession) {
        // Without multi-monitor mode every event passes; with it, only a session whose monitor
        // reference is this activity's usbMonitor passes.
        if (!AppSettings.multiMonitorMode || usbDeviceSession.monitor.get() == this.activity.usbMonitor) {
            this.activity.logSensorTrace("usb onDisconnect");
            // The pending connect watchdog is cancelled before teardown starts.
            this.activity.connectWatchdog.cancel();
            this.activity.runOnUiThread(new MainActionRunnable(this, 0));
            LedControlManager ledControlManager = this.activity.ledControlManager;
            // The LED and sensor managers drop their connection before the camera is closed, so
            // afterwards they hold no reference to it.
            if (ledControlManager != null) {
                ledControlManager.connection = null;
            }
            SensorControlManager sensorControlManager = this.activity.sensorController;
            if (sensorControlManager != null) {
                AppLog.logDebug("SENSOR_SWITCH_TRACE SensorControlManager clearConnection conn="
                        + System.identityHashCode(sensorControlManager.target));
                sensorControlManager.target = null;
            }
            MainActivity activity = this.activity;
            // Resets all per-connection state. previewGeneration rises by one on every
            // disconnect.
            activity.operationInProgress = false;
            activity.previewStarted = false;
            activity.previewGeneration++;
            activity.firstFrameReceived = false;
            activity.sensorStateInitialized = false;
            // -1 marks that no device ids are known.
            activity.vendorId = -1;
            activity.productId = -1;
            activity.cameraDevice = null;
            activity.cameraOpened = false;
            activity.runOnUiThread(new MainActionRunnable(this, 1));
            com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler = this.activity.cameraHandler;
            if (cameraHandler != null) {
                // Recording is stopped before the camera close task is queued, unless stopRecording
                // already ran: it clears modeDisabled at once, while isRecording() turns false only later.
                if (cameraHandler.isRecording() && this.activity.modeDisabled) {
                    this.activity.stopRecording();
                }
                // Run on the worker thread, directly if already on it
                HandlerThreadGuard baseActivity = this.activity;
                MainActionRunnable closeTask = new MainActionRunnable(this, 2);
                // workerHandler and workerThreadId are read under the activity's lock. A matching
                // thread id means the close runs inline. Any exception from posting or running is
                // ignored.
                synchronized (baseActivity) {
                    Handler workerHandler = baseActivity.workerHandler;
                    if (workerHandler != null) {
                        try {
                            workerHandler.removeCallbacks(closeTask);
                            if (baseActivity.workerThreadId == Thread.currentThread().getId()) {
                                // The inline run happens while the activity's lock is still held.
                                closeTask.run();
                            } else {
                                baseActivity.workerHandler.post(closeTask);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceRemoved(UsbDevice usbDevice) {
        MainActivity activity = this.activity;
        activity.connectWatchdog.cancel();
        MainThreadHandler.mainHandler.post(new SensorRunnable(activity, 8));
        activity.deviceDetached = true;
    }

    @Override
    public void onDeviceConnected(UsbDevice usbDevice, UsbDeviceSession usbDeviceSession, boolean z) {
        // && binds tighter than ||. In multi-monitor mode a connect is handled only while
        // acceptingConnections is set and the session's monitor is this activity's usbMonitor;
        // otherwise it is always handled.
        if (!AppSettings.multiMonitorMode || this.activity.acceptingConnections && usbDeviceSession.monitor.get() == this.activity.usbMonitor) {
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();
            MainActivity activity = this.activity;
            // The ids are stored and logged even when the device is flagged as detached below.
            activity.vendorId = vendorId;
            activity.productId = productId;
            AppLog.logDebug("USB_DEVICE_onConnect: VID=" + Integer.toHexString(vendorId) + " PID="
                    + Integer.toHexString(productId));
            this.activity.logSensorTrace("usb onConnect createNew=" + z);
            MainActivity current = this.activity;
            // After a removal, a connect records ids and logs them but attaches nothing.
            if (!current.deviceDetached) {
                current.cameraDevice = usbDeviceSession;
                // Sensor state is marked uninitialized for the new connection; the kind-9 task
                // scheduled below runs 600 ms later.
                current.sensorStateInitialized = false;
                SensorControlManager sensorControlManager = current.sensorController;
                if (sensorControlManager != null) {
                    UsbDeviceConnection connection;
                    // The session's connection is read under the session's lock, once for each
                    // consumer.
                    synchronized (usbDeviceSession) {
                        connection = usbDeviceSession.connection;
                    }
                    sensorControlManager.target = connection;
                    AppLog.logDebug("SENSOR_SWITCH_TRACE SensorControlManager setConnection conn=" + System.identityHashCode(connection));
                }
                LedControlManager ledControlManager = this.activity.ledControlManager;
                if (ledControlManager != null) {
                    UsbDeviceConnection connection;
                    synchronized (usbDeviceSession) {
                        connection = usbDeviceSession.connection;
                    }
                    ledControlManager.connection = connection;
                    AppLog.logDebug("LED: connection set to ledControlManager (VID=" + Integer.toHexString(vendorId) + " PID="
                            + Integer.toHexString(productId) + ")");
                    // LED setup continues in a UI-thread task and in a new thread given the
                    // connection and session, so this callback does not wait on it.
                    this.activity.runOnUiThread(new MainActionRunnable(this, 3));
                    UsbDeviceConnection ledConnection;
                    synchronized (usbDeviceSession) {
                        ledConnection = usbDeviceSession.connection;
                    }
                    Log.i("ICameraLED",
                            "connected VID=" + Integer.toHexString(vendorId) + " PID=" + Integer.toHexString(productId));
                    new Thread(new androidx.emoji2.text.m_2(this, ledConnection, usbDeviceSession, 5)).start();
                }
                // Multi-monitor mode hands the current camera handler and the session to a
                // UI-thread task and returns, skipping the open message and the timed tasks below.
                if (AppSettings.multiMonitorMode) {
                    MainActivity uiActivity = this.activity;
                    com.serenegiant.usbcameracommon.UVCCameraHandler pendingHandler = uiActivity.cameraHandler;
                    uiActivity.runOnUiThread(new androidx.emoji2.text.m_2(this, pendingHandler, usbDeviceSession, 6));
                    return;
                }
                com.serenegiant.usbcameracommon.UVCCameraHandler cameraHandler = this.activity.cameraHandler;
                cameraHandler.checkReleased();
                // Message code 0 carries the session to the camera handler, after the
                // checkReleased call.
                cameraHandler.sendMessage(cameraHandler.obtainMessage(0, usbDeviceSession));
                long previewDelayMs;
                // multiMonitorMode is always false here because that case returned above, so only
                // useLongPreviewDelay chooses between 3100 ms and 1000 ms.
                if (!AppSettings.multiMonitorMode && MainActivity.useLongPreviewDelay) {
                    previewDelayMs = 3100L;
                } else {
                    previewDelayMs = 1000L;
                }
                this.activity.logSensorTrace("schedule initSensorState delayMs=600, startPreview delayMs=" + previewDelayMs);
                MainActivity scheduling = this.activity;
                // Both tasks go to the camera handler: sensor setup at 600 ms runs before preview
                // start at 1000 or 3100 ms.
                scheduling.cameraHandler.postDelayed(new SensorRunnable(scheduling, 9), 600L);
                this.activity.cameraHandler.postDelayed(new MainActionRunnable(this, 4), previewDelayMs);
            }
        }
    }

    // Camera handler result: a saved photo or video, shown on the UI thread.
    public void onMediaSaved(Bitmap bitmap, String path, boolean photo) {
        this.activity.runOnUiThread(new MediaSaveTask(this, bitmap, path, photo, 1));
    }
}
