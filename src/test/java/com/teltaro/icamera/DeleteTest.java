/*
 * Tests deleting a single MediaActivity row by long press. longPressAndConfirm calls the list's
 * long-click listener, presses the confirmation dialog's positive button and waits for either the
 * row count to drop or a toast. One test checks success: the file, its row and the deleted toast.
 * The other turns a document into a non-empty folder and checks that the file and both rows stay
 * and the failure toast shows. The list is ordered newest name first, which decides the positions
 * pressed.
 */
package com.teltaro.icamera;

import static com.teltaro.icamera.MediaFixture.DOCS;
import static com.teltaro.icamera.MediaFixture.PHOTOS;
import static com.teltaro.icamera.MediaFixture.file;
import static com.teltaro.icamera.MediaFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A long-pressed row is deleted after confirmation; a failed delete keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    static void longPressAndConfirm(MediaActivity activity, int position) {
        // The count taken before the press is what the wait below compares against to see the row
        // leave.
        int before = activity.listView.getCount();
        // The listener is called directly, with the position also passed as the row id.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView,
                activity.listView.getChildAt(position), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the row to go, or for a failure to be said.
        MediaFixture.await(() -> activity.listView.getCount() < before || ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void confirmedLongPressDeletesTheFile() throws Exception {
        // "20240102" sorts above "20240101", so this newer file is the row at position 0.
        File newer = file(PHOTOS, "20240102_1.jpg");
        file(PHOTOS, "20240101_1.jpg");
        MediaActivity activity = MediaFixture.open(new Intent()).get();

        longPressAndConfirm(activity, 0);

        assertFalse(newer.exists());
        assertEquals(Arrays.asList("20240101_1.jpg"), rows(activity));
        assertEquals(activity.getString(com.inspectorcampro.app.R.string.inspector_file_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDeleteInDocumentsKeepsTheRowAndSaysSo() throws Exception {
        file(DOCS, "20240102_1.pdf");
        File stuck = file(DOCS, "20240101_1.pdf");
        File photo = file(PHOTOS, "20240101_1.jpg");
        MediaActivity activity = MediaFixture.open(new Intent()).get();
        // The documents card must be showing before the row is picked, since position 1 is counted
        // in that list.
        activity.docModeCard.performClick();
        // The older document turns into a folder that is not empty, so it cannot be deleted.
        assertTrue(stuck.delete() && new File(stuck, "inner").mkdirs());

        // Position 1 is the older PDF, the one made undeletable.
        longPressAndConfirm(activity, 1);

        // The photo still existing shows the failed delete touched nothing outside the pressed
        // row.
        assertTrue(stuck.exists() && photo.exists());
        assertEquals(Arrays.asList("20240102_1.pdf", "20240101_1.pdf"), rows(activity));
        assertEquals(activity.getString(com.inspectorcampro.app.R.string.inspector_file_delete_failed), ShadowToast.getTextOfLatestToast());
    }
}
