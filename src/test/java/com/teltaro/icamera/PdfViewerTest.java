/*
 * Opens PdfViewerActivity on a PDF written through the PdfShadows reader format and checks what it
 * shows. The open helper writes the given text as report.pdf and passes its path in "pdfPath". A
 * null text passes no path at all. Tests cover a two-page file, no path and a non-PDF file.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.barteksc.pdfviewer.PDFView;
import com.inspectorcampro.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** PdfViewerActivity shows the PDF named by "pdfPath", as a tap on a documents row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfShadows.Reader.class, PdfShadows.ReaderPage.class})
public class PdfViewerTest {

    // Each call overwrites the same report.pdf in "Inspectorcam ProDocuments".
    static PdfViewerActivity open(String content) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class);
        if (content != null) {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Inspectorcam ProDocuments");
            dir.mkdirs();
            File file = new File(dir, "report.pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.US_ASCII));
            }
            intent.putExtra("pdfPath", file.getPath());
        }
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // Lets the viewer's posted loading finish before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void pagesOfThePdfAreDrawnInTheView() throws Exception {
        // Two page lines, so the shadowed renderer reports two pages and the view should hold two
        // page children.
        PdfViewerActivity viewer = open("%PDF-1.4\n<< /Type /Page /MediaBox [0 0 200 300] >>\n"
                + "<< /Type /Page /MediaBox [0 0 400 200] >>\n%%EOF\n");
        PDFView view = viewer.findViewById(R.id.pdfView);
        assertEquals(2, view.pages.getChildCount());
        assertFalse(viewer.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void noPathClosesAndUnreadableFileSaysSo() throws Exception {
        // With no path the viewer closes silently, with no toast.
        assertTrue(open(null).isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());

        // The missing "%PDF-" header makes the shadow's constructor throw IOException, which the
        // viewer reports with the open-failed toast.
        PdfViewerActivity viewer = open("plain text, not a PDF");
        assertEquals(viewer.getString(R.string.inspector_file_open_failed), ShadowToast.getTextOfLatestToast());
    }
}
