/*
 * Pages through images in a view pager, building one ImageViewFragment per entry of the string
 * list. Each fragment receives its index, the module id, both full lists and the scale flag. The
 * page count follows mArrayListString alone, so the link list is passed along but does not limit
 * paging.
 */
package com.application.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.ui.fragment.ImageViewFragment;

import java.util.ArrayList;

public class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The constructor always overwrites this default with its module id argument.
     */
    private String mModeleID="";
    private ArrayList<String> mArrayListString;
    private ArrayList<String> mArrayListLink;
    private boolean isScaleFitXY;


    public ImageDetailPagerAdapter(FragmentManager fm, String mModuleID,
                                   ArrayList<String> mArrayListString, ArrayList<String> mArrayListLink,
                                   boolean isScaleFitXY) {
        super(fm);

        this.mArrayListString = mArrayListString;
        this.mArrayListLink = mArrayListLink;
        this.isScaleFitXY = isScaleFitXY;
        this.mModeleID = mModuleID;
    }

    @Override
    public Fragment getItem(int i) {
        return ImageViewFragment.newInstance(i, mModeleID, mArrayListString, mArrayListLink, isScaleFitXY);
    }

    @Override
    public int getCount() {
        // A null string list would make this throw, and an empty one gives no pages.
        return mArrayListString.size();
    }

}
