/*
 * Robolectric shadows for PdfDocument's native calls and for PdfRenderer and its Page, sharing one
 * tiny text format. Writer emits a "%PDF-" header, one page dictionary line per page and an end
 * marker. Reader parses exactly those lines into width and height pairs. ReaderPage looks up its
 * size in its renderer's Reader shadow by index. Reader and ReaderPage must be installed together,
 * because ReaderPage casts the renderer's shadow to Reader.
 */
package com.teltaro.icamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test stand-ins for the platform's native PDF writer and renderer, which plain Robolectric lacks: the writer puts
 * out a minimal PDF naming each page's MediaBox; the renderer reads those pages back and paints each one grey.
 * Use with @Config(shadows = {PdfShadows.Writer.class}) or {PdfShadows.Reader.class, PdfShadows.ReaderPage.class}.
 */
public final class PdfShadows {
    /**
     * Matches only the exact spacing that nativeWriteTo produces; groups 1 and 2 are the width and
     * height. A page written any other way is not counted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type /Page /MediaBox \\[0 0 (\\d+) (\\d+)\\]");

    @Implements(PdfDocument.class)
    public static class Writer {
        @RealObject PdfDocument real;

        @Implementation
        protected long nativeCreateDocument() {
            // Any non-zero handle will do, because the other native calls here ignore it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            // The page's canvas handle: one the host's canvas registry knows, so the page can release it.
            return ReflectionHelpers.callInstanceMethod(new android.graphics.Canvas(), "getNativeCanvasWrapper");
        }

        /**
         * Finishing and closing are no-ops, because these shadows hold no native state to release.
         */
        @Implementation
        protected void nativeFinishPage(long doc) {
        }

        @Implementation
        protected void nativeClose(long doc) {
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            // Starts with the "%PDF-" header that Reader's constructor requires.
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            for (PdfDocument.PageInfo page : real.getPages()) {
                // Writes one line per page in page order. For example, a 200 by 300 page becomes
                // "<< /Type /Page /MediaBox [0 0 200 300] >>", which PAGE reads back as {200,
                // 300}.
                pdf.append("<< /Type /Page /MediaBox [0 0 ").append(page.getPageWidth()).append(' ')
                        .append(page.getPageHeight()).append("] >>\n");
            }
            out.write(pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));
        }
    }

    @Implements(PdfRenderer.class)
    public static class Reader {
        /**
         * Page sizes as {width, height} in file order; a page's index into this list is its page
         * number.
         */
        final List<int[]> pages = new ArrayList<>();
        @RealObject PdfRenderer real;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            byte[] data = new FileInputStream(input.getFileDescriptor()).readAllBytes();
            String text = new String(data, StandardCharsets.US_ASCII);
            // Text without the header throws, as the real renderer does for a non-PDF file.
            // PdfViewerTest relies on this for its failure message.
            if (!text.startsWith("%PDF-")) {
                throw new IOException("file not in PDF format or corrupted");
            }
            // Collects every match, so a file with the header but no page lines opens with zero
            // pages.
            for (Matcher m = PAGE.matcher(text); m.find(); ) {
                pages.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
            }
        }

        @Implementation
        protected int getPageCount() {
            return pages.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds the Page through its constructor, so ReaderPage's constructor shadow runs
            // with this renderer and index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ReaderPage {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Takes the size from the owning renderer's Reader shadow; an index outside its page
            // list throws IndexOutOfBoundsException.
            size = ((Reader) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
            // Fills the whole bitmap light grey and ignores the clip, the transform and the render
            // mode.
            bitmap.eraseColor(Color.LTGRAY);
        }

        @Implementation
        protected void close() {
        }
    }
}
