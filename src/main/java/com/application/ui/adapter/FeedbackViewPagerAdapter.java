/*
 * Supplies one page fragment per feedback question to a view pager, and picks each page's fragment
 * class from the question's element string. The question list, category and type are fixed at
 * construction. getCount reports the list size, and getItem builds a new fragment for a position
 * by passing the position, category, type and question to that fragment class's factory. As a
 * state pager adapter, it can have pages away from the current one destroyed and later rebuilt
 * through getItem, so the list must keep its order while the pager is showing it.
 */
package com.application.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.beans.QuizQuestion;
import com.application.ui.fragment.FeedbackDateFragment;
import com.application.ui.fragment.FeedbackLikeDislikeFragment;
import com.application.ui.fragment.FeedbackMultipleCheckFragment;
import com.application.ui.fragment.FeedbackRadioFragment;
import com.application.ui.fragment.FeedbackRatingFragment;
import com.application.ui.fragment.FeedbackScaleFragment;
import com.application.ui.fragment.FeedbackSmileysFragment;
import com.application.ui.fragment.FeedbackSubjectiveFragment;
import com.application.ui.fragment.FeedbackTimeFragment;

import java.util.ArrayList;

public class FeedbackViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor replaces this value with its argument, so this empty list is never the one
     * that is read.
     */
    private ArrayList<QuizQuestion> mArrayListFeedbackPagerInfo = new ArrayList<>();
    private String mCategory, mType;


    /**
     * Only the reference to the caller's list is stored, so later changes the caller makes to that
     * list show up in getItem and getCount.
     */
    public FeedbackViewPagerAdapter(FragmentManager fm, String mCategory, String mType, ArrayList<QuizQuestion> mArrayListGalleryInfo) {
        super(fm);

        this.mArrayListFeedbackPagerInfo = mArrayListGalleryInfo;
        this.mCategory = mCategory;
        this.mType = mType;
    }

    @Override
    public Fragment getItem(int i) {

        // Element strings are compared without regard to case, and the first match wins. Any value
        // not in this chain falls through to the subjective fragment, so every question still gets
        // a page. getElement must not return null, because equalsIgnoreCase is called on its
        // result.
        if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("radio"))
            return FeedbackRadioFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("checkbox"))
            return FeedbackMultipleCheckFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("stars"))
            return FeedbackRatingFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("scale"))
            return FeedbackScaleFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("smileys"))
            return FeedbackSmileysFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("thumbs"))
            return FeedbackLikeDislikeFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("input:date"))
            return FeedbackDateFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else if (mArrayListFeedbackPagerInfo.get(i).getElement().equalsIgnoreCase("input:time"))
            return FeedbackTimeFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));

        else
            return FeedbackSubjectiveFragment.newInstance(i, mCategory, mType, mArrayListFeedbackPagerInfo.get(i));
    }

    /**
     * The page count comes from the list alone, so an empty list gives a pager with no pages.
     */
    @Override
    public int getCount() {
        return mArrayListFeedbackPagerInfo.size();
    }

}
