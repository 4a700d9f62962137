package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.application.beans.Actions;
import com.application.beans.MotherHeader;
import com.application.ui.adapter.ActionPagerAdapter;
import com.application.ui.fragment.IActivityCommunicator;
import com.application.ui.fragment.IFragmentCommunicator;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Who acted on one broadcast: a page per action (read, liked, unread), each listing the users
 * behind it, with the number of users beside the page title.
 *
 * Extras: "id" the broadcast id, "category" the module category it belongs to (both sent with
 * every list request), "title" the broadcast's title, shown in the toolbar.
 */
public class ActionMotherActivity extends SwipeBackBaseActivity implements IActivityCommunicator {

    private static final String TAG = ActionMotherActivity.class.getSimpleName();

    /**
     * The page fragment that attached last; each page sets itself here in onAttach.
     */
    public IFragmentCommunicator mFragmentCommunicator;

    protected String mId;
    protected String mCategory;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ArrayList<MotherHeader> mArrayListMotherHeader;
    private ActionPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_pager);
        setSecurity();
        // The ids read here are handed to every page, so they come before the pager.
        getIntentData();
        initToolBarWithTitle(getIntent().getStringExtra("title"));
        initPager();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mId = intent.getStringExtra("id");
            mCategory = intent.getStringExtra("category");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initPager() {
        try {
            mArrayListMotherHeader = new ArrayList<>();
            int[] titles = getPageTitles();
            for (int i = 0; i < titles.length; i++) {
                MotherHeader motherHeader = new MotherHeader();
                motherHeader.setmTitle(getString(titles[i]));
                // "0" shows the title alone until the page reports its count.
                motherHeader.setmUnreadCount("0");
                mArrayListMotherHeader.add(motherHeader);
            }
            mTabLayout = (TabLayout) findViewById(R.id.tabsPagerTabLayout);
            mViewPager = (ViewPager) findViewById(R.id.tabsPagerViewPager);
            mPagerAdapter = new ActionPagerAdapter(getSupportFragmentManager(), mArrayListMotherHeader, mId, mCategory) {
                @Override
                public Fragment getItem(int position) {
                    Fragment page = getPage(position);
                    return page != null ? page : super.getItem(position);
                }
            };
            mViewPager.setAdapter(mPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The action type of each page, in page order, as the pages name it in passDataToActivity.
     */
    protected String[] getActionTypes() {
        return new String[]{Actions.getInstance().getRead(), Actions.getInstance().getLike(), Actions.getInstance().getUnread()};
    }

    /**
     * The title of each page, in the order of getActionTypes.
     */
    protected int[] getPageTitles() {
        return new int[]{R.string.action_tab_read, R.string.action_tab_like, R.string.action_tab_unread};
    }

    /**
     * The page at the position, in the order of getActionTypes; null leaves it to
     * ActionPagerAdapter, which makes the read, like and unread pages.
     */
    protected Fragment getPage(int position) {
        return null;
    }

    /**
     * A page reports how many users stand behind its action; the count is shown beside the title
     * of that page. A type that no page has is ignored.
     */
    @Override
    public void passDataToActivity(int count, String type) {
        try {
            String[] actionTypes = getActionTypes();
            for (int i = 0; i < actionTypes.length; i++) {
                if (actionTypes[i].equalsIgnoreCase(type)) {
                    mArrayListMotherHeader.get(i).setmUnreadCount(String.valueOf(count));
                    mPagerAdapter.notifyDataSetChanged(mArrayListMotherHeader);
                    return;
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }
}
