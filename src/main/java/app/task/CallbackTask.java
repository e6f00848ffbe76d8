/*
 * A Runnable with two uses picked by kind. Kind 1 lists three media folders and hands the three
 * lists to a SensorControlManager. Kind 4 forwards a USB device to the listener of the monitor
 * held by the poll runnable. Each constructor fills only its own fields and leaves the rest null,
 * and any other kind does nothing.
 */
package app.task;

import android.hardware.usb.UsbDevice;

import androidx.activity.i_2;

import app.core.SensorControlManager;

import com.serenegiant.usb.USBMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Kind 1 lists three media folders for a scan callback; kind 4 reports a device found by the USB
 * monitor's poll to the monitor's listener.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final File videosDir;
    public final File documentsDir;
    public final SensorControlManager callback;

    public CallbackTask(File photosDir, File videosDir, File documentsDir, SensorControlManager callback, int kind) {
        this.kind = kind;
        // Kind 1 keeps the photos folder in target, so run casts target back to File.
        this.target = photosDir;
        this.argument = null;
        this.videosDir = videosDir;
        this.documentsDir = documentsDir;
        this.callback = callback;
    }

    public CallbackTask(Object pollRunnable, UsbDevice device, int kind, boolean unused) {
        this.kind = kind;
        this.target = pollRunnable;
        this.argument = device;
        this.videosDir = null;
        this.documentsDir = null;
        this.callback = null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                callback.onScanned(listPaths((File) target), listPaths(videosDir), listPaths(documentsDir));
                break;
            case 4:
                ((USBMonitor) ((i_2) target).e).listener.onDeviceAttached((UsbDevice) argument);
                break;
            default:
                break;
        }
    }

    /** Absolute paths of the folder's files, newest name first; a missing folder gives none. */
    public static ArrayList<String> listPaths(File dir) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which gives an empty list;
        // sub-folders are skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Reverse text order of the full paths, so in one folder .../b.jpg comes before .../a.jpg.
        paths.sort(Collections.reverseOrder());
        return paths;
    }
}
