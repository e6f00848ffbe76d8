/*
 * Drives the report form end to end under Robolectric. openForm reaches PdfActivity the way a user
 * does, through MediaActivity's document mode. pick answers each slot's photo picker with a
 * content URI whose PNG bytes are registered on the shadow content resolver. The tests then check
 * slot drawables and hint labels, persisted URI grants, the date field's formatting, and the PDF
 * written under the files dir. PDF creation runs off the main thread, so clickCreate must always
 * be followed by waitForPdf, which pumps the main looper until savingDialog closes.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The report form from MediaActivity's PDF button, its image slots and date field, and its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfShadows.Writer.class)
public class ReportPdfTest {

    /** A picked photo as the picker hands it over: a content URI whose stream is a PNG. */
    static Uri image(String name) {
        // The 40x30 bitmap is encoded once, and the supplier returns a fresh stream over the same
        // bytes. The URI can therefore be opened any number of times, as happens when two slots
        // hold the same photo.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos.example/picked/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * Scans the application's persisted URI permissions for an exact URI match. Tests use it to
     * see whether the form took or released the grant for a picked photo.
     */
    static boolean granted(Uri uri) {
        for (UriPermission p : RuntimeEnvironment.getApplication().getContentResolver().getPersistedUriPermissions()) {
            if (p.getUri().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    static ImageView slot(PdfActivity form, int id) {
        return form.findViewById(id);
    }

    /**
     * The report button must already be visible after the doc-mode click. The intent MediaActivity
     * started is then replayed into a new PdfActivity, so the form gets the same extras a real tap
     * would give it.
     */
    static PdfActivity openForm() {
        Activity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.findViewById(R.id.cv_doc_mode).performClick();
        View report = media.findViewById(R.id.inspector_create_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Intent started = shadowOf(media).getNextStartedActivity();
        return Robolectric.buildActivity(PdfActivity.class, started).setup().get();
    }

    /** Taps a slot and answers the photo picker it starts with uri. */
    static void pick(PdfActivity form, int slotId, Uri uri) {
        form.findViewById(slotId).performClick();
        // Fails the test if the tap started no picker, which is the case while another pick is
        // still pending.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(picker);
        // The result is delivered for the very intent the form started, so it reaches the form's
        // result handling with the URI as its data.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void reportFromMediaButtonBecomesPdfInDocuments() throws Exception {
        PdfActivity form = openForm();
        pick(form, R.id.image_select1, image("a.png"));
        pick(form, R.id.image_select2, image("b.png"));
        assertNotNull(slot(form, R.id.image_select1).getDrawable());
        assertNotNull(slot(form, R.id.image_select2).getDrawable());
        // A filled slot hides its text hint. The long click below empties slot 1 and shows its
        // hint again, while slot 2 keeps its image.
        assertEquals(View.GONE, form.findViewById(R.id.text_select2).getVisibility());

        form.findViewById(R.id.image_select1).performLongClick();
        assertNull(slot(form, R.id.image_select1).getDrawable());
        assertEquals(View.VISIBLE, form.findViewById(R.id.text_select1).getVisibility());
        assertNotNull(slot(form, R.id.image_select2).getDrawable());

        EditText date = form.findViewById(R.id.edit_date);
        // Eight typed digits are reformatted with dashes after the fourth and sixth digit.
        date.setText("20240131");
        assertEquals("2024-01-31", date.getText().toString());

        // Only slot 2 still holds an image when the PDF is made.
        clickCreate(form);
        waitForPdf(form);
        assertFalse(form.savingDialog.isShowing());
        assertTrue(form.isFinishing());
        // Exactly one file must sit in the documents folder. If the folder is missing, listFiles
        // returns null and the length check throws instead of asserting.
        File[] docs = new File(form.getFilesDir(), "Inspectorcam ProDocuments").listFiles();
        assertEquals(1, docs.length);
        assertTrue(docs[0].getName().endsWith(".pdf"));
        // The PDF header and the MediaBox entry are ASCII, so a US-ASCII decode is enough to find
        // them. The page size must equal the laid-out pdf_root view's width and height.
        String pdf = new String(Files.readAllBytes(docs[0].toPath()), "US-ASCII");
        View page = form.findViewById(R.id.pdf_root);
        assertTrue(page.getWidth() > 0);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/MediaBox [0 0 " + page.getWidth() + " " + page.getHeight() + "]"));
    }

    static void clickCreate(PdfActivity form) {
        // The create button is found by its label_create text among the action bar's touchable
        // views, not by id. If no touchable TextView shows that text, the test fails with an
        // AssertionError.
        View actionbar = form.findViewById(R.id.create_pdf_actionbar);
        for (View v : actionbar.getTouchables()) {
            if (v instanceof TextView && form.getString(R.string.label_create).contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no create button");
    }

    /** The PDF is written on the background executor; its result comes back on the main looper. */
    static void waitForPdf(PdfActivity form) throws Exception {
        // Polls at most 250 times with a 20 ms sleep each time, about five seconds in all. Each
        // round idles the main looper so the result posted back from the executor can run and
        // dismiss savingDialog. On timeout it returns quietly and leaves the caller's assertions
        // to fail.
        for (int i = 0; i < 250 && form.savingDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void dateFieldFormatsEightDigitsOnlyAndOnce() {
        // Built with no intent: only the text watcher on dateInput is exercised here.
        EditText date = Robolectric.buildActivity(PdfActivity.class).setup().get().dateInput;
        // Seven digits are left unformatted.
        date.setText("2024013");
        assertEquals("2024013", date.getText().toString());
        // The eighth digit triggers formatting, and the cursor moves to the end of the ten
        // characters.
        date.getText().append("1");
        assertEquals("2024-01-31", date.getText().toString());
        assertEquals(10, date.getSelectionEnd());
        // A ninth character after formatting is appended as it is, so formatting applies only to
        // exactly eight bare digits, and only once.
        date.getText().append("0");
        assertEquals("2024-01-310", date.getText().toString());
        // Worked case: 87654321 becomes 8765-43-21. Deleting positions 8 to 10 then leaves
        // 8765-43-, which is not reformatted.
        date.setText("87654321");
        assertEquals("8765-43-21", date.getText().toString());
        date.getText().delete(8, 10);
        assertEquals("8765-43-", date.getText().toString());
    }

    @Test
    public void onePickAtATimeAndACancelledPickFreesThePicker() throws Exception {
        PdfActivity form = Robolectric.buildActivity(PdfActivity.class).setup().get();
        // While the picker for slot 3 is pending, a tap on slot 4 starts nothing.
        form.findViewById(R.id.image_select3).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        form.findViewById(R.id.image_select4).performClick();
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        // A cancelled result with no data resets pendingImageSlot to defaultSlot and leaves slot 3
        // empty, so the next tap can start a picker again.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(PdfActivity.defaultSlot, form.pendingImageSlot);
        assertNull(slot(form, R.id.image_select3).getDrawable());

        pick(form, R.id.image_select4, image("d.png"));
        assertNotNull(slot(form, R.id.image_select4).getDrawable());
        assertEquals(View.GONE, form.findViewById(R.id.text_select4).getVisibility());
    }

    @Test
    public void grantIsReleasedWhenNoSlotListsTheImage() throws Exception {
        PdfActivity form = Robolectric.buildActivity(PdfActivity.class).setup().get();
        // One URI goes into two slots. Its grant stays while any slot lists it and is dropped only
        // when the second slot is cleared.
        Uri photo = image("same.png");
        pick(form, R.id.image_select1, photo);
        pick(form, R.id.image_select2, photo);
        assertTrue(granted(photo));
        form.findViewById(R.id.image_select1).performLongClick();
        assertTrue(granted(photo));
        form.findViewById(R.id.image_select2).performLongClick();
        assertFalse(granted(photo));
    }

    @Test
    public void imageThatDoesNotLoadKeepsTheSlotAndSaysSo() throws Exception {
        PdfActivity form = Robolectric.buildActivity(PdfActivity.class).setup().get();
        Uri photo = image("good.png");
        // No stream supplier is registered for this URI, so opening it fails.
        Uri broken = Uri.parse("content://photos.example/picked/gone.png");
        pick(form, R.id.image_select5, photo);
        // A failed load over a filled slot shows a toast and keeps the previous image, its URI at
        // index 4 of imageUris (slot 5) and its grant. The broken URI gets no grant.
        pick(form, R.id.image_select5, broken);
        assertEquals(form.getString(R.string.text_image_load_failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(slot(form, R.id.image_select5).getDrawable());
        assertEquals(photo.toString(), form.imageUris[4]);
        assertTrue(granted(photo));
        assertFalse(granted(broken));

        // On an empty slot the same failure leaves imageUris[5] null and keeps the hint shown.
        pick(form, R.id.image_select6, broken);
        assertNull(form.imageUris[5]);
        assertEquals(View.VISIBLE, form.findViewById(R.id.text_select6).getVisibility());
    }

    @Test
    public void pdfThatCannotBeWrittenDismissesTheDialogAndSaysSo() throws Exception {
        PdfActivity form = Robolectric.buildActivity(PdfActivity.class).setup().get();
        // A plain file where the documents folder should be: the PDF file cannot be created.
        new File(form.getFilesDir(), "Inspectorcam ProDocuments").createNewFile();
        // On failure the dialog still closes, but the form stays open and shows text_pdf_save_fail
        // instead of finishing.
        clickCreate(form);
        waitForPdf(form);
        assertFalse(form.savingDialog.isShowing());
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.text_pdf_save_fail), ShadowToast.getTextOfLatestToast());
    }
}
