package com.application.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.application.ui.adapter.ImageDetailPagerAdapter;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Images full screen, one page each, opened at the "position" extra. "object" holds each image's
 * local path (or its link when it has none), "objectlink" its link; without "objectlink" the
 * entries of "object" are the links. "title" goes in the toolbar.
 */
public class ImageFullScreenActivity extends CourseContentBaseActivity {

    private static final String TAG = ImageFullScreenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        setSecurity();
        try {
            String[] mObject = getIntent().getStringArrayExtra("object");
            String[] mObjectLink = getIntent().getStringArrayExtra("objectlink");
            ArrayList<String> mArrayListString = new ArrayList<>(Arrays.asList(mObject));
            ArrayList<String> mArrayListLink = new ArrayList<>(Arrays.asList(mObjectLink != null ? mObjectLink : mObject));

            initToolBarTitle(getIntent().getStringExtra("title"));

            ViewPager mViewPager = findViewById(R.id.fullScreenImagePager);
            mViewPager.setAdapter(new ImageDetailPagerAdapter(getSupportFragmentManager(), getIntent().getStringExtra("moduleId"),
                    mArrayListString, mArrayListLink, false));
            mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
