package com.application.ui.activity;

import android.support.v4.app.Fragment;

import com.application.beans.Actions;
import com.application.ui.fragment.ActionAMessageRecyclerViewFragment;
import com.application.ui.fragment.ActionCongRecyclerViewFragment;

import in.mobcast.sudlife.R;

/**
 * Who acted on one award: the users who congratulated and the users who sent a message, a page
 * each. Takes the same extras as ActionMotherActivity.
 */
public class ActionAwardActivity extends ActionMotherActivity {

    private static final String TAG = ActionAwardActivity.class.getSimpleName();

    @Override
    protected String[] getActionTypes() {
        return new String[]{Actions.getInstance().getCongratulate(), Actions.getInstance().getMessage()};
    }

    @Override
    protected int[] getPageTitles() {
        return new int[]{R.string.action_tab_congratulate, R.string.action_tab_message};
    }

    @Override
    protected Fragment getPage(int position) {
        if (position == 0) {
            return ActionCongRecyclerViewFragment.newInstance(mId, mCategory);
        }
        return ActionAMessageRecyclerViewFragment.newInstance(mId, mCategory);
    }
}
