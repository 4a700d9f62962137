package com.application.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.beans.Banner;
import com.application.ui.fragment.BannerImageViewFragment;

import java.util.ArrayList;

/**
 * One banner page per entry in mArrayListBanner, for the home screen's banner pager. Each page is
 * a BannerImageViewFragment given its index, its banner and whether a tap opens it.
 */
public class BannerImagePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = BannerImagePagerAdapter.class.getSimpleName();

    private ArrayList<Banner> mArrayListBanner;
    private boolean isClickEnabled;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public BannerImagePagerAdapter(FragmentManager fm, ArrayList<Banner> mArrayListBanner, boolean isClickEnabled) {
        super(fm);
        this.mArrayListBanner = mArrayListBanner;
        this.isClickEnabled = isClickEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        return BannerImageViewFragment.newInstance(position, mArrayListBanner.get(position), isClickEnabled);
    }

    @Override
    public int getCount() {
        return mArrayListBanner.size();
    }
}
