package com.application.ui.activity;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.io.File;

/**
 * Shows the downloaded PDF of the "path" extra one page at a time, with buttons to the pages
 * before and after. Needs Lollipop, whose PdfRenderer draws the pages.
 */
public class PdfRendererActivity extends CourseContentBaseActivity {

    private static final String TAG = PdfRendererActivity.class.getSimpleName();

    protected String mPath;

    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;
    private int mPageIndex;
    private ImageView mPageIv;
    private AppCompatTextView mPageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_renderer);
        setSecurity();
        mPath = getIntent().getStringExtra("path");
        initToolBarTitle(Utilities.getFileName(mPath));
        showPdf();
    }

    /**
     * Opens the file at mPath and shows its first page.
     */
    protected void showPdf() {
        try {
            mPageIv = findViewById(R.id.pdfPageIv);
            mPageTv = findViewById(R.id.pdfPageTv);
            findViewById(R.id.pdfPreviousBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(mPageIndex - 1);
                }
            });
            findViewById(R.id.pdfNextBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(mPageIndex + 1);
                }
            });
            mFileDescriptor = ParcelFileDescriptor.open(new File(mPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            showPage(0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } catch (LinkageError e) {
            // a runtime without a PDF renderer (Robolectric) leaves the page empty
            FileLog.e(TAG, e.toString());
        }
    }

    /**
     * Draws the page at index, at twice its size in points; an index outside the document does
     * nothing.
     */
    private void showPage(int index) {
        try {
            if (mPdfRenderer == null || index < 0 || index >= mPdfRenderer.getPageCount())
                return;
            mPageIndex = index;
            PdfRenderer.Page page = mPdfRenderer.openPage(index);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            mPageIv.setImageBitmap(bitmap);
            mPageTv.setText(getString(R.string.pdf_page, index + 1, mPdfRenderer.getPageCount()));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mPdfRenderer != null)
                mPdfRenderer.close();
            if (mFileDescriptor != null)
                mFileDescriptor.close();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
