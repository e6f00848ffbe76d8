/*
 * Test setup for MediaActivity. file writes files into the three folders under filesDir that the
 * activity lists, open builds the activity and waits until its background scan has reached the
 * lists, and rows reads the list back as bare file names. await is the shared polling loop: it
 * idles the main looper between checks, so results posted from background threads get delivered.
 */
package com.teltaro.icamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by the media list tests: files in the app's three media folders and a MediaActivity that has scanned them. */
final class MediaFixture {
    /**
     * Subfolder names under filesDir, matching the folders the media screen scans.
     */
    static final String PHOTOS = "Inspectorcam ProPhotos", VIDEOS = "Inspectorcam ProVideos", DOCS = "Inspectorcam ProDocuments";

    /** Writes a file (a small JPEG in the photos folder) under filesDir/folder. */
    static File file(String folder, String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), folder);
        // mkdirs returns false when the folder already exists, which is why its result is not
        // checked.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (folder.equals(PHOTOS)) {
                // An 8x6 bitmap compressed as JPEG at quality 90 gives each photo valid image
                // bytes; other folders just hold the name's bytes.
                android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(name.getBytes());
            }
        }
        return file;
    }

    static ActivityController<MediaActivity> open(Intent intent) {
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();
        awaitScan(controller.get());
        return controller;
    }

    /** Waits until the background folder scan has reached the lists (MediaHandlerCallback clears scanned). */
    static void awaitScan(MediaActivity activity) {
        // If scanned is already false, the wait ends after a single idle.
        await(() -> !activity.scanned);
    }

    static void await(BooleanSupplier done) {
        // At most 500 rounds of a 5 ms sleep (about 2.5 s plus idling); a timeout does not fail
        // here, it is left to the callers' assertions.
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The final idle delivers work posted after the last check, even when done held from the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file names the list shows, top to bottom. */
    static List<String> rows(MediaActivity activity) {
        List<String> names = new ArrayList<>();
        for (int n = 0; n < activity.listView.getCount(); n++) {
            // Each item is a path string, and getName keeps only the last part.
            names.add(new File((String) activity.listView.getItemAtPosition(n)).getName());
        }
        return names;
    }
}
