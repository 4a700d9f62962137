package com.application.ui.activity;

import com.application.utils.FileOpenerUtil;

/**
 * The PDF viewer below Lollipop, which has no PdfRenderer: it hands the downloaded PDF of the
 * "path" extra to an app that views PDFs, then closes.
 */
public class PdfViewerActivity extends PdfRendererActivity {

    @Override
    protected void showPdf() {
        FileOpenerUtil.processFile(this, mPath, "application/pdf", null);
        finish();
    }
}
