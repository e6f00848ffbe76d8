// Stand-in for the PDF viewer: once it has a width, draws every page of the file with the platform's
// PdfRenderer, scaled to the view width and stacked vertically in a scrolling column.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
    public final LinearLayout pages;
    public Configurator pending;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pages = new LinearLayout(context);
        this.pages.setOrientation(LinearLayout.VERTICAL);
        addView(this.pages);
    }

    public void load(Configurator configurator) {
        this.pending = configurator;
        if (getWidth() > 0) {
            render(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && this.pending != null) {
            post(() -> render(getWidth()));
        }
    }

    // A bare path or file: Uri opens the file; any other Uri goes through the content resolver.
    ParcelFileDescriptor open(String path) throws IOException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return ParcelFileDescriptor.open(new File(uri.getScheme() == null ? path : uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return getContext().getContentResolver().openFileDescriptor(uri, "r");
    }

    /**
     * The library renders only the parts of pages in view, on a background thread, and can zoom.
     * This stub draws every page as one full-width bitmap on the calling thread before it reports.
     */
    void render(int width) {
        Configurator config = this.pending;
        if (config == null) {
            return;
        }
        this.pending = null;
        this.pages.removeAllViews();
        try (ParcelFileDescriptor fd = open(config.source.path); PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    this.pages.addView(image, new LinearLayout.LayoutParams(width, height));
                }
            }
            if (config.onLoadCompleteListener != null) {
                config.onLoadCompleteListener.loadComplete(count);
            }
        } catch (Exception | LinkageError e) {
            if (config.onErrorListener != null) {
                config.onErrorListener.onError(e);
            }
        }
    }
}
