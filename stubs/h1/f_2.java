// Stand-in for the PDF viewer's configurator: holds the document source and listeners; a() loads.
package h1;

import androidx.emoji2.text.s_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class f_2 {
    public final PDFView view;
    public final s_2 source;
    public OnErrorListener b;
    public OnLoadCompleteListener c;

    public f_2(PDFView view, s_2 source) {
        this.view = view;
        this.source = source;
    }

    public void a() {
        this.view.load(this);
    }
}
