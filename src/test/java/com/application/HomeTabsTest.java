/*
 * Drives the home's bottom tabs after a login. showTab selects a tab by position (1 notifications,
 * 2 search, 3 profile) and hands back the container that tab's fragment fills. Each test then taps
 * or types there and follows the screen that opens. Two tests open a module first, so its
 * broadcasts are already on the device before the notification or the search is used.
 */
package com.application;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.SearchBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

/**
 * The notifications, search and profile tabs of the home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Returns the shared container rather than a fragment's own view, so callers search whatever
     * the selected tab has put there.
     */
    private static View showTab(MotherActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(position).select();
        return home.findViewById(R.id.activityMotherContainer);
    }

    @Test
    public void tappingANotificationMarksItReadOnTheServerAndOpensItsBroadcast() throws Exception {
        MotherActivity home = mApp.logIn();

        AppDriver.tap(showTab(home, 1), "Quarterly town hall");

        EventDetailActivity detail = AppDriver.next(home, EventDetailActivity.class);
        assertNotNull(AppDriver.find(detail.findViewById(R.id.detailTitleTv), "Quarterly town hall"));
        // The tap must also reach the server, whose entry 9002 must end up marked read.
        mApp.waitForServer("/api/notifications/{user}", "EntryID", "9002", "IsRead", "true");
    }

    @Test
    public void aNotificationOfABroadcastAlreadyListedOpensItFromTheDevice() throws Exception {
        MotherActivity home = mApp.logIn();
        // Opening Events first stores the town hall broadcast on the device, so the notification
        // opens it from there, with its dates and venue.
        mApp.openModule(home, "Events");

        AppDriver.tap(showTab(home, 1), "Quarterly town hall");

        EventDetailActivity detail = AppDriver.next(home, EventDetailActivity.class);
        assertTrue(((TextView) detail.findViewById(R.id.detailInfoTv)).getText().toString()
                .startsWith("Starts 2024-06-14 at 16:00:00\nEnds 2024-06-14 at 17:30:00\nVenue: Auditorium, Head Office\n"));
    }

    @Test
    public void aSearchFindsABroadcastOfAModuleSeenBefore() throws Exception {
        MotherActivity home = mApp.logIn();
        mApp.openModule(home, "Announcements");

        View search = showTab(home, 2);
        // Waits until the search tab has focused its field, then types into that field.
        EditText searchText = StartAppTest.waitFor(() -> {
            EditText editText = ((SearchBox) home.findViewById(R.id.searchbox)).getSearchEditText();
            return editText.isFocused() ? editText : null;
        });
        searchText.setText("contest");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        StartAppTest.waitFor(() -> AppDriver.find(search, "Sales contest results"));
    }

    @Test
    public void loggingOutEndsTheSessionAndTheAppStartsAtTheLogin() throws Exception {
        MotherActivity home = mApp.logIn();

        AppDriver.tap(showTab(home, 3), "Logout");
        AppDriver.next(home, LoginActivity.class);

        assertTrue(TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
        // After logout, the next start goes from the splash straight on to the login.
        AppDriver.next(AppDriver.next(home, SplashActivity.class), LoginActivity.class);
    }
}
