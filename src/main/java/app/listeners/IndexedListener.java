/*
 * Pads a view by the system insets or logs the page count of a loaded PDF, depending on which
 * interface method is called.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.graphics.InsetsValues;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsState;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

/**
 * Kinds 20, 23 and 24 pad a screen's root by the system bars and cutout; kind 22 logs a loaded PDF.
 */
public final class IndexedListener implements InsetsListener, OnLoadCompleteListener {
    public final int kind;

    public IndexedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public InsetsState apply(View view, InsetsState insets) {
        InsetsValues bars = insets.impl.getInsets(135);
        // The padding is replaced by the insets, so any padding set in the layout is lost.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public void loadComplete(int nbPages) {
        // nbPages comes from the viewer library once the document has opened.
        Log.d("Inspectorcam", "PDF loaded, pages=" + nbPages);
    }
}
