/*
 * Camera capture tests using CameraFixture's simulated camera. A content provider registered under
 * the MediaStore authority records gallery inserts and updates, and a registered output stream
 * captures the bytes written to the first row. The tests check the saved JPEG, its size, the
 * thumbnail and the notice, and the watermark flag, which shoot() reads from the capture message
 * before the camera thread handles it. The pure layout test sets StartActivity's static size lists
 * directly and traces how a resolution index selects the preview frame and capture size.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.inspectorcampro.app.R;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.AppSettings;
import app.model.PreviewSize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode lets BitmapFactory decode the real JPEG bytes, so photo dimensions can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    @After
    public void closeScreens() {
        // Closes the screens the fixture opened, so no camera screen carries over into the next
        // test.
        CameraFixture.closeAll();
    }

    /** The device's MediaStore: keeps each inserted row and the bytes written to it. */
    public static class Gallery extends ContentProvider {
        /**
         * Holds copies of the inserted values; the row with id n is at index n - 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The id is the row count after the insert, so the first insert gets id 1, the URI
            // that the shutter test captures bytes for.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges into the row found by id, so an update clearing IS_PENDING changes the stored
            // row, as the 0 checked below shows.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * listFiles gives null when the folder is missing or unreadable; this returns an empty array
     * instead.
     */
    private static File[] photos(MainActivity main) {
        File[] files = new File(main.getFilesDir(), "Inspectorcam ProPhotos").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void shutterSavesJpegNoticeThumbnailAndGalleryCopy() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore inserts to this
        // provider.
        Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Bytes written to gallery row 1 land in copy, for comparison with the app's own file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), copy);
        MainActivity main = CameraFixture.connectedMain("1280x720,640x480").get();
        main.getSharedPreferences("inspector_capture_settings", 0).edit().putBoolean("inspector_auto_save_to_gallery", true).commit();
        assertEquals(View.GONE, main.previewPlaceholder.getVisibility());
        assertTrue(main.shutterButton.isEnabled());

        // With the watermark setting at its default the capture message carries 1.
        assertEquals(1, shoot(main));
        String gallerySaved = main.getString(R.string.inspector_camera_gallery_saved);
        CameraFixture.waitFor(() -> main.shutterEnabled && gallerySaved.equals(main.savedNotice.getText().toString()));
        File[] saved = photos(main);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap photo = decode(saved[0]);
        // The selected size (the largest), turned with the view, which starts a quarter turn round.
        boolean turned = main.cameraView.getRotate() % 180 != 0;
        assertEquals(turned ? "720x1280" : "1280x720", photo.getWidth() + "x" + photo.getHeight());
        assertNotNull(((BitmapDrawable) main.mediaThumb.getDrawable()).getBitmap());
        assertEquals(saved[0].getPath(), main.cameraName);
        assertEquals(View.VISIBLE, main.savedNotice.getVisibility());
        assertEquals(1, gallery.rows.size());
        assertEquals(0, (int) gallery.rows.get(0).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals(saved[0].getName(), gallery.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", gallery.rows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The gallery copy must match the app's JPEG byte for byte.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), copy.toByteArray());

        // With the time watermark off the camera is told so; with auto-save off the photo stays in the app.
        main.getSharedPreferences("app_prefs", 0).edit().putBoolean("time_watermark_enabled", false).commit();
        main.getSharedPreferences("inspector_capture_settings", 0).edit().putBoolean("inspector_auto_save_to_gallery", false).commit();
        // With the watermark off the capture message carries 0.
        assertEquals(0, shoot(main));
        CameraFixture.waitFor(() -> main.shutterEnabled && photos(main).length == 2);
        assertEquals(main.getString(R.string.inspector_camera_photo_saved), main.savedNotice.getText().toString());
        // Waits a while so that a late gallery insert would show; the row count must still be 1.
        StartExample.settle(300);
        assertEquals(1, gallery.rows.size());
    }

    @Test
    public void sizeChosenInSettingsIsTheSizeOfTheNextPhoto() throws Exception {
        StartExample.attachCamera("1280x720,640x480");
        ActivityController<StartActivity> home = CameraFixture.home();
        CameraFixture.openCamera(home.get());
        home.pause().stop();
        // Settings' resolution row lists the sizes read at the first open; the user picks 640x480.
        assertEquals("640x480", size(StartActivity.customSizes.get(0)));
        // Index 0 is the 640x480 entry just read from customSizes.
        AppSettings.saveResolutionIndex(home.get(), 0);
        home.restart().resume();
        Intent again = CameraFixture.openCamera(home.get());
        MainActivity main = CameraFixture.start(MainActivity.class, again).get();
        CameraFixture.waitFor(() -> main.previewVisible);
        main.shutterButton.performClick();
        CameraFixture.waitFor(() -> main.shutterEnabled && photos(main).length == 1);
        Bitmap photo = decode(photos(main)[0]);
        // Compares the pixel count, so the check holds whether or not the photo was turned.
        assertEquals(640 * 480, photo.getWidth() * photo.getHeight());
    }

    /**
     * Takes width, height pairs: list(640, 480, 1280, 720) gives two sizes. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ArrayList<PreviewSize> list(int... wh) {
        ArrayList<PreviewSize> sizes = new ArrayList<>();
        for (int i = 0; i < wh.length; i += 2) {
            sizes.add(StartActivity.createSize(wh[i], wh[i + 1]));
        }
        return sizes;
    }

    private static String size(PreviewSize size) {
        return size.width + "x" + size.height;
    }

    /**
     * Forces a relayout, then reads the preview's layout parameters as "WxH".
     */
    private static String laidOut(MainActivity main) {
        main.relayoutPreview();
        return main.cameraView.getLayoutParams().width + "x" + main.cameraView.getLayoutParams().height;
    }

    @Test
    public void previewLayoutAndCaptureSizeFollowTheSelectedSize() {
        // The size lists are static and shared across tests, so they are reset here to get the
        // defaults before any camera read.
        StartActivity.previewSizes = null;
        StartActivity.customSizes = null;
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
        CameraFixture.screens.add(created);
        MainActivity main = created.get();
        assertEquals("640x480", size(main.getPreviewSize())); // no camera read yet
        StartActivity.previewSizes = list(640, 480, 1280, 720);
        // previewSizes feeds getDefaultPreviewSize and customSizes feeds getPreviewSize; each
        // picks by the same saved index.
        StartActivity.customSizes = list(640, 480, 2560, 1920, 4096, 1152);
        AppSettings.saveResolutionIndex(main, 0);
        // A portrait screen: the preview is laid out landscape, to be turned a quarter.
        main.maxW = 900;
        main.maxH = 1600;
        // 480 / 640 = 0.75. The frame's short side is maxW 900, and its long side is 900 / 0.75 =
        // 1200.
        assertEquals(0.75f, main.computeAspectRatio(), 0.0001f);
        assertEquals("1200x900", laidOut(main));

        AppSettings.saveResolutionIndex(main, 2);
        assertEquals("4096x1152", size(main.getPreviewSize()));
        assertEquals("1280x720", size(main.getDefaultPreviewSize()));
        // 4096x1152 has the ratio 0.28125. The long side is capped at maxH 1600, so the short side
        // is 1600 × 0.28125 = 450. The default preview takes previewSizes' last entry, since that
        // list has only two.
        assertEquals("1600x450", laidOut(main));

        // Past the end of both lists: the last entries, and the preview keeps a 1:2 frame.
        AppSettings.saveResolutionIndex(main, 5);
        assertEquals(0.5f, main.computeAspectRatio(), 0.0001f);
        assertEquals("4096x1152", size(main.getPreviewSize()));
        assertEquals("1280x720", size(main.getDefaultPreviewSize()));
        // The ratio is 0.5, so capping the long side at 1600 gives 800.
        assertEquals("1600x800", laidOut(main));

        // Lists emptied by a detach: the last size the layout used.
        StartActivity.customSizes.clear();
        StartActivity.previewSizes.clear();
        assertEquals("4096x1152", size(main.getPreviewSize()));
    }

    private static Bitmap decode(File jpeg) throws Exception {
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Presses the shutter and returns the watermark flag (arg1) of the capture message it sends the camera. */
    private static int shoot(MainActivity main) {
        // Pausing the camera looper keeps the capture message queued so it can be read. unPause
        // then lets the camera handle it.
        Looper camera = main.cameraHandler.getLooper();
        shadowOf(camera).pause();
        main.shutterButton.performClick();
        Message message = ReflectionHelpers.getField(camera.getQueue(), "mMessages");
        // Walks the looper's queue for the message sent to cameraHandler with what 4. If none is
        // found, message stays null and reading arg1 throws.
        while (message != null && !(message.getTarget() == main.cameraHandler && message.what == 4)) {
            message = shadowOf(message).getNext();
        }
        int flag = message.arg1;
        shadowOf(camera).unPause();
        return flag;
    }
}
