/*
 * Shows a PDF whose file path comes from the "pdfPath" intent extra, with the action bar padded
 * for system window insets. When the extra is missing or empty, the activity finishes at once
 * instead of showing an empty viewer.
 */
package com.teltaro.icamera;

import android.os.Bundle;
import android.view.View;

import androidx.emoji2.text.s_2;

import app.callbacks.IndexedCallback;
import app.listeners.IndexedListener;
import app.runtime.AppLog;
import app.ui.BaseToastActivity;
import app.ui.ViewerInsetsListener;

import com.github.barteksc.pdfviewer.Configurator;
import com.github.barteksc.pdfviewer.PDFView;
import com.inspectorcampro.app.R;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;

public class PdfViewerActivity extends BaseToastActivity {
    public static final int defaultValue = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        View actionbar = findViewById(R.id.pdf_viewer_actionbar);
        final int paddingLeft = actionbar.getPaddingLeft();
        final int paddingTop = actionbar.getPaddingTop();
        final int paddingRight = actionbar.getPaddingRight();
        final int paddingBottom = actionbar.getPaddingBottom();
        // These values are captured before the insets listener is installed and passed to it as
        // the baseline.
        final int height = actionbar.getLayoutParams().height;
        ViewInsetsCompat.setOnApplyWindowInsetsListener(actionbar, new ViewerInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 3));
        ViewCompatUtil.requestApplyInsets(actionbar);

        PDFView pdfView = findViewById(R.id.pdfView);

        //  接收PDF文件路径
        String pdfPath = getIntent().getStringExtra("pdfPath");
        AppLog.logDebug("pdfPath = " + pdfPath);
        // A null or empty path skips the viewer setup entirely.
        if (pdfPath != null && !pdfPath.isEmpty()) {
            // 配置并加载 PDF 文件
            Configurator configurator = new Configurator(pdfView, new s_2(pdfPath, false));
            // The listeners must be assigned before load(), since load starts reading the document
            // with whatever listeners the configurator holds.
            configurator.onLoadCompleteListener = new IndexedListener(22);
            configurator.onErrorListener = new IndexedCallback(this, 16);
            configurator.load();
        } else {
            finish();
        }
    }

    public void onPDFActionbarBackPressed(View view) {
        AppLog.logDebug("onPDFActionbarBackPressed: " + view.getId());
        finish();
    }
}
