/*
 * End-to-end tests of MediaActivity's multi-select mode, with PdfShadows.Writer installed as a
 * shadow. The first test walks a selection through share, whose chooser wraps an
 * ACTION_SEND_MULTIPLE with one stream per file, save into a folder tree served by TreeProvider,
 * photos to PDF on the documents card, and a confirmed delete. The other two check the counter,
 * the select-all text, the action buttons' enabled state and alpha, back leaving multi-select,
 * which actions each card shows, and that emptying the list ends multi-select. Rows are ordered
 * newest name first, which decides the positions clicked.
 */
package com.teltaro.icamera;

import static com.teltaro.icamera.MediaFixture.DOCS;
import static com.teltaro.icamera.MediaFixture.PHOTOS;
import static com.teltaro.icamera.MediaFixture.file;
import static com.teltaro.icamera.MediaFixture.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Multi-select, then share, save into a picked folder, photos to PDF and delete the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfShadows.Writer.class)
public class MultiSelectTest {

    /**
     * Shortens reading a label's current text in the assertions.
     */
    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void selectShareSaveToPdfAndDelete() throws Exception {
        File oldest = file(PHOTOS, "20240101_1.jpg");
        file(PHOTOS, "20240102_1.jpg");
        File newest = file(PHOTOS, "20240103_1.jpg");
        MediaActivity activity = MediaFixture.open(new Intent()).get();
        ShadowActivity shadow = shadowOf(activity);

        activity.multiSelectLabel.performClick();
        // Position 0 is the newest photo, 20240103_1.jpg.
        shadowOf(activity.listView).performItemClick(0);
        assertEquals("1 selected", text(activity.selectedCountText));
        assertEquals("Select all", text(activity.selectQuickText));
        // With 1 of 3 selected the button reads Select all; clicking selects every row and flips
        // its text to Deselect all.
        activity.selectQuickText.performClick();
        assertEquals("3 selected", text(activity.selectedCountText));
        assertEquals("Deselect all", text(activity.selectQuickText));

        activity.shareButton.performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The class-typed getParcelableExtra returns the wrapped send intent without a cast.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        java.util.ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(3, streams.size());
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(streams.get(0))) {
            // The first stream is the newest file, the same order as the list, and its bytes must
            // match exactly.
            assertArrayEquals(Files.readAllBytes(newest.toPath()), in.readAllBytes());
        }

        // Save: the picked tree gets a copy of every selected file.
        TreeProvider.dir = new File(activity.getCacheDir(), "picked");
        TreeProvider.dir.mkdirs();
        // The authority "test.tree" has to match the one in the tree URI returned below.
        Robolectric.setupContentProvider(TreeProvider.class, "test.tree");
        activity.saveButton.performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Returns the picked tree with read and write grants, as a folder picker's result would
        // carry.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.tree", "root"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The export's result: how many files could not be copied.
        Object[] failed = {null};
        // failed is a one-element array so the lambda can write to it; null means no result yet,
        // and 0 means every file was copied.
        activity.viewModel.events.observe(activity, result -> failed[0] = result);
        MediaFixture.await(() -> failed[0] != null);
        assertEquals(0, failed[0]);
        // Three selected files, so three copies in the picked folder.
        assertEquals(3, TreeProvider.dir.list().length);
        assertArrayEquals(Files.readAllBytes(newest.toPath()), Files.readAllBytes(new File(TreeProvider.dir, newest.getName()).toPath()));
        // A finished save leaves multi-select, which is why the label is clicked again below.
        assertFalse(activity.multiSelectMode);

        // Photos to PDF: one PDF of the two selected photos in the documents folder, shown on the documents card.
        activity.multiSelectLabel.performClick();
        shadowOf(activity.listView).performItemClick(0);
        // Positions 0 and 2 are the newest and oldest photos, so the PDF should have two pages.
        shadowOf(activity.listView).performItemClick(2);
        activity.photosToPdfButton.performClick();
        MediaFixture.await(() -> !activity.busy);
        File[] pdfs = new File(activity.getFilesDir(), DOCS).listFiles();
        assertEquals(1, pdfs.length);
        // ISO-8859-1 maps each byte to one char, so the PDF's binary parts can be read as a
        // string.
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1");
        // Splitting and subtracting one counts "/Type /Page /" markers; the trailing slash keeps
        // "/Type /Pages" from matching, so 2 means one page per selected photo.
        assertEquals(2, pdf.split("/Type /Page /").length - 1);
        // 3 is the documents card's mode; the activity moves there to show the new PDF.
        assertEquals(3, activity.mode);
        assertEquals(Arrays.asList(pdfs[0].getName()), rows(activity));
        assertEquals("PDF created in Documents", ShadowToast.getTextOfLatestToast());

        // Delete the selection after confirming.
        activity.photoModeCard.performClick();
        activity.multiSelectLabel.performClick();
        // The three photos are still listed, so position 2 is the oldest.
        shadowOf(activity.listView).performItemClick(2);
        activity.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the delete the confirm button posted, before the file and rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(oldest.exists());
        assertEquals(Arrays.asList("20240103_1.jpg", "20240102_1.jpg"), rows(activity));
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
    }

    /** Counter, select all / deselect all, the action buttons' state, and back leaving multi-select. */
    @Test
    public void selectionControlsFollowTheSelection() throws Exception {
        file(PHOTOS, "20240101_1.jpg");
        file(PHOTOS, "20240102_1.jpg");
        MediaActivity activity = MediaFixture.open(new Intent()).get();
        // The four actions that need a selection to be enabled.
        View[] actions = {activity.deleteButton, activity.photosToPdfButton, activity.saveButton, activity.shareButton};
        assertEquals(View.VISIBLE, activity.multiSelectLabel.getVisibility());
        assertEquals(View.GONE, activity.selectQuickText.getVisibility());

        activity.multiSelectLabel.performClick();
        assertEquals(View.GONE, activity.multiSelectLabel.getVisibility());
        assertEquals(View.VISIBLE, activity.editMenu.getVisibility());
        assertEquals("Cancel", text(activity.backText));
        assertEquals("0 selected", text(activity.selectedCountText));
        assertEquals("Select all", text(activity.selectQuickText));
        assertTrue(activity.selectQuickText.isEnabled());
        for (View action : actions) {
            assertFalse(action.isEnabled());
            // Disabled actions are dimmed to 0.35 alpha and go back to 1 once a row is selected.
            assertEquals(0.35f, action.getAlpha(), 0.001f);
        }

        shadowOf(activity.listView).performItemClick(0);
        for (View action : actions) {
            assertTrue(action.isEnabled());
            assertEquals(1f, action.getAlpha(), 0.001f);
        }
        // In multi-select a long press toggles the row too.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 1, 1);
        assertEquals("2 selected", text(activity.selectedCountText));
        assertEquals("Deselect all", text(activity.selectQuickText));
        // With all rows selected, this clears the selection and disables the actions again.
        activity.selectQuickText.performClick();
        assertEquals("0 selected", text(activity.selectedCountText));
        assertEquals("Select all", text(activity.selectQuickText));
        assertFalse(activity.shareButton.isEnabled());

        // Back while in multi-select only leaves the mode; the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.multiSelectMode);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.editMenu.getVisibility());
        assertEquals("Back", text(activity.backText));
    }

    /** Which actions each card offers, and multi-select ends once its list is emptied. */
    @Test
    public void actionsPerCardAndEmptiedListLeavesMultiSelect() throws Exception {
        file(PHOTOS, "20240101_1.jpg");
        file(MediaFixture.VIDEOS, "20240101_1.mp4");
        file(DOCS, "20240101_1.pdf");
        MediaActivity activity = MediaFixture.open(new Intent()).get();

        activity.multiSelectLabel.performClick();
        assertEquals(View.VISIBLE, activity.photosToPdfButton.getVisibility());
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        activity.videoModeCard.performClick();
        assertEquals(View.GONE, activity.photosToPdfButton.getVisibility());
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        activity.docModeCard.performClick();
        assertEquals(View.GONE, activity.photosToPdfButton.getVisibility());
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        // The documents card hides the PDF and save actions, and the report button too while in
        // multi-select.
        assertEquals(View.GONE, activity.createReportButton.getVisibility());

        // Selects the only PDF and deletes it after confirming, leaving the list empty.
        activity.selectQuickText.performClick();
        activity.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(activity).size());
        assertFalse(activity.multiSelectMode);
        assertEquals(View.GONE, activity.editMenu.getVisibility());
        // With nothing left to select, the multi-select label stays hidden, while the report
        // button comes back.
        assertEquals(View.GONE, activity.multiSelectLabel.getVisibility());
        assertEquals(View.VISIBLE, activity.createReportButton.getVisibility());
    }
}
