/*
 * Checks two uses of files kept on the device after login. The first waits until the first stored
 * banner's file has bytes, then builds a fresh home activity and polls until its banner view holds
 * a bitmap of nonzero width. The second opens a PDF broadcast from the Announcements list, taps
 * its file button and checks that the viewer opens and has a Next button to tap.
 */
package com.application;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.application.beans.Banner;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PdfRendererActivity;
import com.application.utils.ApplicationLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import in.mobcast.sudlife.R;

/**
 * Files kept on the device: the home shown again decodes its cached banner from the file, and a
 * downloaded PDF opens in its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedImagesTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void theHomeShownAgainShowsItsCachedBannerImage() throws Exception {
        mApp.logIn();
        // The banner rows are read through the content provider, so the path is what the login
        // sync stored; get(0) throws if no banner was stored.
        List<Banner> banners = new Banner().retrieveFromDatabase(ApplicationLoader.getInstance().getContentResolver()
                .query(DBConstant.Banner_Columns.CONTENT_URI, null, null, null, null));
        File cached = new File(banners.get(0).getmBannerURLPath());
        // Waiting for a nonzero length, not just an existing file, means the download has written
        // data before a new home reads it.
        StartAppTest.waitFor(() -> cached.length() > 0 ? cached : null);

        // A new home instance, not the one returned by logIn, so its banner has to come from the
        // cached file.
        MotherActivity home = Robolectric.buildActivity(MotherActivity.class).setup().get();

        StartAppTest.waitFor(() -> {
            ImageView banner = (ImageView) home.findViewById(R.id.fragmentImageView);
            return banner != null && banner.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() > 0 ? banner : null;
        });
    }

    @Test
    public void aPdfBroadcastsFileOpensInTheViewer() throws Exception {
        BroadcastRecyclerActivity list = mApp.openModule(mApp.logIn(), "Announcements");
        PdfDetailActivity detail = mApp.openBroadcast(list, "Leave policy document", PdfDetailActivity.class);

        detail.findViewById(R.id.detailFileBtn).performClick();

        PdfRendererActivity viewer = AppDriver.next(detail, PdfRendererActivity.class);
        AppDriver.tap(viewer.findViewById(R.id.pdfNextBtn), "Next");
    }
}
