// Stand-in for the PDF viewer's configurator: holds the document source and listeners; load() loads.
package com.github.barteksc.pdfviewer;

import androidx.emoji2.text.s_2;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class Configurator {
    public final PDFView view;
    public final s_2 source;
    public OnErrorListener onErrorListener;
    public OnLoadCompleteListener onLoadCompleteListener;

    public Configurator(PDFView view, s_2 source) {
        this.view = view;
        this.source = source;
    }

    public void load() {
        this.view.load(this);
    }
}
