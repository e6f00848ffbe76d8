/*
 * Copies the size of PdfActivity's root layout into its PDF page fields after every layout pass.
 */
package app.layout;

import android.view.ViewTreeObserver;

import com.teltaro.icamera.PdfActivity;

/**
 * Keeps PdfActivity's PDF page size equal to its form's laid-out size.
 */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PdfActivity activity;

    public LayoutChangeListener(Object activity, int kind) {
        // kind is not stored, and activity must be a PdfActivity.
        this.activity = (PdfActivity) activity;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout, so the size follows rotation or resizing; both values stay
        // 0 until the first layout.
        activity.pdfPageWidth = activity.rootLayout.getWidth();
        activity.pdfPageHeight = activity.rootLayout.getHeight();
    }
}
