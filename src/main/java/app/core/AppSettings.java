/*
 * Holds camera and resolution state in static fields shared by every screen, with the chosen
 * resolution index kept in SharedPreferences. selectSize marks a size as chosen: it saves the
 * index and sets the menu flags together, so readers should check initialized before trusting
 * those flags. The remaining methods are helpers: finding the preferred size, taking persistable
 * URI grants, and copying a file into MediaStore.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.model.PreviewSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide settings: the attached camera's flags, the selected size index and small helpers.
 */
public final class AppSettings {
    /**
     * These flags live in memory for the whole process; unlike the resolution index, none of them
     * is saved.
     */
    public static boolean isAttach;
    public static boolean hasUsbPermission;
    public static boolean hasWideMode;
    public static boolean isDualLensCamera;
    public static boolean isCamera3034;
    public static boolean isCamera3141;
    public static boolean isCamera13468;
    /** True once selectSize has chosen a size for the attached camera. */
    public static boolean initialized;
    public static boolean resolutionMenuAvailable;
    public static boolean resolutionMenuHidden;
    // Build-time camera options; nothing turns them on.
    public static boolean legacyCameraMode;
    public static boolean previewOption;
    public static boolean useCustomSizes;
    public static boolean multiMonitorMode;
    public static boolean fixedRotation;

    public static int getResolutionIndex(Context context) {
        // Gives 0 when no index has been saved.
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("resolution_index", 0);
    }

    public static void saveResolutionIndex(Context context, int index) {
        // apply writes to disk in the background, but a read right after it through the same
        // preferences already sees the new value.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("resolution_index", index).apply();
    }

    // The sensor mode of a multi-lens camera is the same stored index as the resolution.
    public static int getSensorMode(Context context) {
        // Writing either value changes the other, because both use the resolution_index key.
        return getResolutionIndex(context);
    }

    public static void saveSensorMode(Context context, int mode) {
        saveResolutionIndex(context, mode);
    }

    public static void selectSize(Context context, int index) {
        saveResolutionIndex(context, index);
        resolutionMenuAvailable = true;
        // On a dual-lens camera the resolution menu is marked available but hidden.
        resolutionMenuHidden = isDualLensCamera;
        initialized = true;
    }

    public static int findSizeIndex(List<PreviewSize> sizes) {
        for (int i = 0; i < sizes.size(); i++) {
            // Returns the position of the first 2560x1920 entry, or -1 when nothing matches or the
            // list is empty.
            if (sizes.get(i).width == 2560 && sizes.get(i).height == 1920) {
                return i;
            }
        }
        return -1;
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(items);
    }

    public static void persistUriPermission(Context context, Uri uri, int flags) throws IOException {
        if (uri == null) {
            // A cancelled picker yields a null Uri; turning it into an IOException lets callers
            // handle it with their other I/O errors.
            throw new IOException("No directory was picked");
        }
        context.getContentResolver().takePersistableUriPermission(uri,
                flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    /**
     * Copies a saved photo (.jpg) or video (.mp4) into the shared MediaStore collection.
     */
    public static void exportToGallery(Context context, File file, String relativePath) throws IOException {
        // Any name not ending in .mp4 is treated as a JPEG image.
        boolean video = file.getName().endsWith(".mp4");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        if (relativePath != null) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        }
        // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are copied.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("MediaStore insert failed for " + file);
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            // Throwing here lands in the catch below, so the empty entry is deleted.
            if (out == null) {
                throw new IOException("No output stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            // On any copy failure the half-filled entry is deleted before the exception is
            // rethrown.
            resolver.delete(uri, null, null);
            throw e;
        }
        values.clear();
        // Clearing IS_PENDING publishes the file, and it is reached only after the copy has
        // succeeded.
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
    }
}
