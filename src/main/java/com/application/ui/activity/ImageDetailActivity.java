package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;
import com.application.ui.adapter.ImageDetailPagerAdapter;

import java.util.ArrayList;

/**
 * The detail screen of an image broadcast: its images as pages of ImageViewFragment in place of
 * the file button. A tap on a page opens the images full screen.
 */
public class ImageDetailActivity extends TextDetailActivity {

    @Override
    protected void setFileUi() {
        ArrayList<String> mArrayListPath = new ArrayList<>();
        ArrayList<String> mArrayListLink = new ArrayList<>();
        for (FileInfo fileInfo : mUniversal.getmArrayListFileInfo()) {
            mArrayListPath.add(fileInfo.getRemoteURLPath());
            mArrayListLink.add(fileInfo.getRemoteURL());
        }
        if (mArrayListPath.size() == 0)
            return;
        mImagePager.setVisibility(View.VISIBLE);
        mImagePager.setAdapter(new ImageDetailPagerAdapter(getSupportFragmentManager(), mModuleId, mArrayListPath, mArrayListLink, true));
    }
}
