package com.application.ui.activity;

import android.support.v4.app.Fragment;

import com.application.beans.Actions;
import com.application.ui.fragment.ActionBMessageRecyclerViewFragment;
import com.application.ui.fragment.ActionWishRecyclerViewFragment;

import in.mobcast.sudlife.R;

/**
 * Who acted on one birthday: the users who wished and the users who sent a message, a page each.
 * Takes the same extras as ActionMotherActivity ("id" is the employee whose birthday it is).
 */
public class ActionBirthdayActivity extends ActionMotherActivity {

    private static final String TAG = ActionBirthdayActivity.class.getSimpleName();

    @Override
    protected String[] getActionTypes() {
        return new String[]{Actions.getInstance().getWish(), Actions.getInstance().getMessage()};
    }

    @Override
    protected int[] getPageTitles() {
        return new int[]{R.string.action_tab_wish, R.string.action_tab_message};
    }

    @Override
    protected Fragment getPage(int position) {
        if (position == 0) {
            return ActionWishRecyclerViewFragment.newInstance(mId, mCategory);
        }
        return ActionBMessageRecyclerViewFragment.newInstance(mId, mCategory);
    }
}
