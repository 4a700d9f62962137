/*
 * Supplies the fragments and tab titles for a pager of action lists. Page 0 and any page past 2
 * show the read list, page 1 the like list and page 2 the unread list, each built from the same id
 * and category. The page count and the titles come from the MotherHeader list, and a title whose
 * unread count is not "0" gets that count drawn inside a rounded background span. Calling
 * notifyDataSetChanged with a new header list swaps the list and refreshes the titles and page
 * count.
 */
package com.application.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.application.beans.MotherHeader;
import com.application.ui.fragment.ActionLikeRecyclerViewFragment;
import com.application.ui.fragment.ActionReadRecyclerViewFragment;
import com.application.ui.fragment.ActionUnReadRecyclerViewFragment;
import com.application.ui.view.RoundedBackgroundSpan;

import java.util.ArrayList;

public class ActionPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ActionPagerAdapter";
    private ArrayList<MotherHeader> mArrayListMotherHeader;
    private String mId, mCategory;
    /**
     * Defaults to 0, so ARG_INITIAL_POSITION is put into the arguments unless setScrollY has
     * stored a negative value.
     */
    private int mScrollY;

    public ActionPagerAdapter(FragmentManager fm, ArrayList<MotherHeader> array, String id, String category) {
        super(fm);
        this.mArrayListMotherHeader = array;
        this.mId = id;
        this.mCategory = category;
    }

    @Override
    public Fragment getItem(int position) {
        // Filled in by whichever case matches, then set on the fragment after the switch.
        Bundle args = new Bundle();
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = ActionReadRecyclerViewFragment
                        .newInstance(mId, mCategory);
                if (mScrollY >= 0) {
                    args.putInt("ARG_INITIAL_POSITION", 1);
                }
                break;
            }
            case 1: {
                fragment = ActionLikeRecyclerViewFragment
                        .newInstance(mId, mCategory);
                if (mScrollY >= 0) {
                    args.putInt("ARG_INITIAL_POSITION", 1);
                }
                break;
            }
            case 2: {
                fragment = ActionUnReadRecyclerViewFragment
                        .newInstance(mId, mCategory);
                if (mScrollY >= 0) {
                    args.putInt("ARG_INITIAL_POSITION", 1);
                }
                break;
            }
            default: {
                fragment = ActionReadRecyclerViewFragment
                        .newInstance(mId, mCategory);
                if (mScrollY >= 0) {
                    args.putInt("ARG_INITIAL_POSITION", 1);
                }
                break;
            }
        }
        // Sets args as the fragment's arguments bundle after newInstance has returned.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the header list, even when it has more than three
        // entries.
        return mArrayListMotherHeader.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getSpannableStringWithCounter(position);
    }

    /**
     * For example, title "Read" with unread count "5" builds "Read  5 ", and the span runs from
     * index 5 to 8. It covers the second trailing space, the digit and the final space, so the
     * badge has padding on both sides.
     */
    public SpannableStringBuilder getSpannableStringWithCounter(int position) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String titleText = mArrayListMotherHeader.get(position).getmTitle()
                + "  ";
        // A count of exactly "0" gives the title with its two trailing spaces and no badge.
        if (mArrayListMotherHeader.get(position).getmUnreadCount().equalsIgnoreCase("0"))
            return ssb.append(titleText);
        String counterText = mArrayListMotherHeader.get(position).getmUnreadCount()
                + " ";
        ssb.append(titleText);
        ssb.append(counterText);
        ssb.setSpan(
                new RoundedBackgroundSpan(),
                titleText.length() - 1,
                titleText.length() + counterText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Read only when getItem builds a page; fragments the pager has already created are not
     * rebuilt.
     */
    public void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }

    public void notifyDataSetChanged(
            ArrayList<MotherHeader> arrayListMotherHeader) {
        this.mArrayListMotherHeader = arrayListMotherHeader;
        notifyDataSetChanged();
    }

}
