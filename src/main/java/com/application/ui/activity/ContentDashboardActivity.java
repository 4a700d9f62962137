/*
 * Shows a module's content dashboard as two swipeable tabs, overview first and summary second,
 * under a toolbar titled from the "title" extra. onCreate creates the typefaces and the toolbar
 * before initPager builds the pager. Each page is made by the adapter on demand and gets the
 * activity's extras as its arguments.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.application.ui.fragment.ContentDashboardOverviewFragment;
import com.application.ui.fragment.ContentDashboardSummaryFragment;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * The content dashboard of a module: an overview page and a summary page.
 *
 * Extras, handed on to both pages as their arguments: "moduleId", "title" (also the toolbar's
 * title) and "DashContentConfig", the MgtDashContentConfig that sets up their filters.
 */
public class ContentDashboardActivity extends BaseActivity {

    private static final String TAG = ContentDashboardActivity.class.getSimpleName();

    /**
     * Typefaces of the overview chart: its entry labels and its values.
     */
    public Typeface mTfRegular;
    public Typeface mTfLight;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_pager);
        setSecurity();
        // Created before initPager runs, so both typefaces exist by the time the adapter makes the
        // pages.
        mTfRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        mTfLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        initToolBarWithTitle(getIntent().getStringExtra("title"));
        initPager();
    }

    private void initPager() {
        try {
            final Intent intent = getIntent();
            mTabLayout = (TabLayout) findViewById(R.id.tabsPagerTabLayout);
            mViewPager = (ViewPager) findViewById(R.id.tabsPagerViewPager);
            // FragmentPagerAdapter keeps the fragments it makes in the fragment manager, so
            // getItem runs only for a page that the manager does not already hold.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Any position other than 0 gives the summary page; with a count of 2, that is
                    // position 1.
                    Fragment fragment = position == 0 ? new ContentDashboardOverviewFragment() : new ContentDashboardSummaryFragment();
                    // Both pages get the same extras bundle, so they read their keys from one
                    // source; when the intent has no extras, this is null.
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                }

                @Override
                public int getCount() {
                    // The count must match the two branches in getItem and getPageTitle.
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getString(position == 0 ? R.string.content_dashboard_tab_overview : R.string.content_dashboard_tab_summary);
                }
            });
            // Builds one tab per page from getPageTitle, so the adapter has to be set before this
            // call.
            mTabLayout.setupWithViewPager(mViewPager);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen, and the exit animation is then applied to that
        // finish.
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }
}
