package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.application.beans.Banner;
import com.application.beans.ModuleConfig;
import com.application.receiver.SyncAlarmReceiver;
import com.application.sqlite.DBConstant;
import com.application.ui.fragment.IActivityCommunicator;
import com.application.ui.fragment.IFragmentCommunicator;
import com.application.ui.fragment.ModuleRecyclerViewFragment;
import com.application.ui.fragment.NotificationCenterFragment;
import com.application.ui.fragment.ProfileFragment;
import com.application.ui.fragment.SearchFragment;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

/**
 * The home: a tab each for the modules (with the banners), the notifications, the search and
 * the profile. The selected tab's fragment fills the screen.
 */
public class MotherActivity extends BaseActivity implements IActivityCommunicator {

    private static final String TAG = MotherActivity.class.getSimpleName();

    /**
     * The titles of the tabs, in the order of createTabFragment.
     */
    private static final int[] TAB_TITLES = {R.string.mother_tab_home, R.string.mother_tab_notifications,
            R.string.mother_tab_search, R.string.mother_tab_profile};

    /**
     * The fragment shown; each home fragment sets itself here in onAttach.
     */
    public IFragmentCommunicator mFragmentCommunicator;

    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother);
        setSecurity();
        // The start and the login both lead here: from now on the reports kept offline are sent
        // by the periodic "SyncJob".
        new SyncAlarmReceiver().setSyncAlarm(this);
        initTabs();
        // After a re-creation the fragment manager brings back the fragment that was shown.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void initTabs() {
        try {
            mTabLayout = (TabLayout) findViewById(R.id.activityMotherTabLayout);
            for (int title : TAB_TITLES) {
                mTabLayout.addTab(mTabLayout.newTab().setText(title));
            }
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Replaces the fragment shown with a new one of the tab at position.
     */
    private void showTab(int position) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activityMotherContainer, createTabFragment(position))
                    .commit();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private Fragment createTabFragment(int position) {
        switch (position) {
            case 1:
                return new NotificationCenterFragment();
            case 2:
                return new SearchFragment();
            case 3:
                return new ProfileFragment();
            default:
                return new ModuleRecyclerViewFragment();
        }
    }

    /**
     * The home's fragments pass no counts up, so nothing here takes one.
     */
    @Override
    public void passDataToActivity(int count, String type) {
    }

    /**
     * Opens what a tapped banner links to. An internal banner's link is a module id: the module
     * opens as the module grid opens it (Utilities.getModuleIntentFromName, with the same
     * extras); an id of no stored module opens nothing. An external banner's link is a web
     * address, opened in the browser.
     */
    public void processBannerDeepLink(Banner banner, boolean isInternal) {
        try {
            if (TextUtils.isEmpty(banner.getmLink())) {
                return;
            }
            Intent mIntent;
            if (isInternal) {
                ModuleConfig moduleConfig = getStoredModule(banner.getmLink());
                if (moduleConfig == null) {
                    return;
                }
                mIntent = Utilities.getModuleIntentFromName(this, moduleConfig);
                mIntent.putExtra("groupType", "0");
                mIntent.putExtra("title", moduleConfig.getmClientName());
                mIntent.putExtra("moduleId", moduleConfig.getmModuleID());
                mIntent.putExtra("IsFilterEnabled", moduleConfig.getIsFilterEnabled() + "");
                mIntent.putExtra("IsTagListEnabled", moduleConfig.getIsTagListEnabled() + "");
                mIntent.putExtra("TagList", moduleConfig.getBroadcastTags());
            } else {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getmLink()));
            }
            startActivity(mIntent);
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The module of that id as the module list stored it, or null when there is none.
     */
    private ModuleConfig getStoredModule(String moduleId) {
        ModuleConfig moduleConfig = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI, null,
                    "_module_id=?", new String[]{moduleId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                moduleConfig = new ModuleConfig();
                moduleConfig.setmModuleID(cursor.getString(cursor.getColumnIndex("_module_id")));
                moduleConfig.setmName(cursor.getString(cursor.getColumnIndex("_module_name")));
                moduleConfig.setmClientName(cursor.getString(cursor.getColumnIndex("_module_client_name")));
                moduleConfig.setIsFilterEnabled(cursor.getString(cursor.getColumnIndex("_module_is_filter_enabled")));
                moduleConfig.setIsTagListEnabled(cursor.getString(cursor.getColumnIndex("_module_is_tag_list_enabled")));
                moduleConfig.setBroadcastTags(cursor.getString(cursor.getColumnIndex("_module_broadcast_tags")));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return moduleConfig;
    }
}
