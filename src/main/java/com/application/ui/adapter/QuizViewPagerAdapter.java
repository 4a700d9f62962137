/*
 * Pages through a list of QuizQuestion items with one fragment per question, choosing the fragment
 * class from the question's element string. FragmentStatePagerAdapter calls getItem when it needs
 * a page, and each fragment receives its position, the category, the type and its question.
 * destroyItem is overridden to do nothing, so pages leaving the pager are not torn down by the
 * superclass.
 */
package com.application.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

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

public class QuizViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, not copied; getCount reads its size on each call, so the page count
     * follows the caller's list.
     */
    private ArrayList<QuizQuestion> mArrayListFeedbackPagerInfo;
    private String mCategory;
    private String mType;

    public QuizViewPagerAdapter(FragmentManager fm, String inCategory, String inType, ArrayList<QuizQuestion> arrayListFeedbackPagerInfo) {
        super(fm);
        this.mArrayListFeedbackPagerInfo = arrayListFeedbackPagerInfo;
        mCategory = inCategory;
        mType = inType;
    }

    @Override
    public Fragment getItem(int position) {
        // Matching ignores case, so "Radio" and "RADIO" both give the radio fragment; the date and
        // time cases need the exact "input:date" and "input:time" forms. A null element throws
        // here, because equalsIgnoreCase is called on it.
        if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("radio")) {
            return FeedbackRadioFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("checkbox")) {
            return FeedbackMultipleCheckFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("stars")) {
            return FeedbackRatingFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("scale")) {
            return FeedbackScaleFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("smileys")) {
            return FeedbackSmileysFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("thumbs")) {
            return FeedbackLikeDislikeFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("input:date")) {
            return FeedbackDateFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else if (mArrayListFeedbackPagerInfo.get(position).getElement().equalsIgnoreCase("input:time")) {
            return FeedbackTimeFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        } else {
            // Any element that matches none of the eight names, including an empty string, gets
            // the subjective fragment.
            return FeedbackSubjectiveFragment.newInstance(position, mCategory, mType, mArrayListFeedbackPagerInfo.get(position));
        }
    }

    @Override
    public int getCount() {
        return mArrayListFeedbackPagerInfo.size();
    }



    /**
     * Skipping super.destroyItem means the fragment for a page that leaves the pager's offscreen
     * range is neither removed from the FragmentManager nor has its state saved, so it stays
     * attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // do nothing. Don't let parent classes destroy this object. Keep it alive
    }
}
