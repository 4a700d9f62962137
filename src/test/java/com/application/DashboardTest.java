/*
 * Opens the Dashboards tile from the home and checks the chart list, a content dashboard's
 * overview and summary pages, and the user lists behind the summary's circles. openCharts logs in
 * and opens the chart list, openDashboard opens the content completion chart from there, page
 * waits for a fragment page's view, and openCircle opens a circle's user list and waits for its
 * heading. Where a test reads a server response, the numbers shown are compared with it rather
 * than with fixed values.
 */
package com.application;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.application.ui.activity.ChartListActivity;
import com.application.ui.activity.ContentDashboardActivity;
import com.application.ui.activity.ManagerDashboardUserListActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.fragment.ContentDashboardOverviewFragment;
import com.application.ui.fragment.ContentDashboardSummaryFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The dashboards module, opened from the home: its charts, a chart's content dashboard drawn
 * from the server's numbers and set up by the chart's filters, and a circle's completed and
 * pending users, reminded from there. Of the seed's three users, all have read the town hall and
 * only Vikram Shah the KYC to-do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DashboardTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void theTileListsTheModulesChartsByPriority() throws Exception {
        ChartListActivity charts = openCharts();

        RecyclerView list = (RecyclerView) charts.findViewById(R.id.chartListRv);
        // The result is discarded; the lookup only has the last chart row present before the texts
        // are read.
        AppDriver.row(list, "Completion by team");
        // The two chart titles in the order they are listed.
        assertEquals(Arrays.asList("Content completion", "Completion by team"), AppDriver.texts(list));
    }

    @Test
    public void aChartShowsTheServersOverviewAndSummary() throws Exception {
        ContentDashboardActivity dashboard = openDashboard();

        View overview = page(dashboard, ContentDashboardOverviewFragment.class);
        // Server slot 1's chart data for that month filter; its CenterTitle followed by a line
        // break and Assigned is the text the overview must show.
        JsonObject chart = mApp.server(1, "/v2/5c79236f300000c94949b222", "{\"MonthYearValue\":\"2024-05\"}").getAsJsonObject("data").getAsJsonObject("ChartData");
        StartAppTest.waitFor(() -> AppDriver.find(overview, chart.get("CenterTitle").getAsString() + "\nAssigned"));
        assertNotNull(AppDriver.find(overview, "May 2024"));
        View row = AppDriver.row((RecyclerView) overview.findViewById(R.id.contentDash_rv), "Complete your KYC update");
        // The row's texts in order: its title, then its two counts.
        assertEquals(Arrays.asList("Complete your KYC update", "1", "2"), AppDriver.texts(row));

        View summary = page(dashboard, ContentDashboardSummaryFragment.class);
        StartAppTest.waitFor(() -> AppDriver.find(summary, "Quarterly town hall"));
        JsonObject totals = mApp.server(1, "/v2/5c77ca2c30000028009d64df", "{\"MonthYearValue\":\"2024-05\"}").getAsJsonObject("data");
        // The assigned and completed totals come from the server's response, so the check follows
        // whatever the seed holds.
        assertEquals(totals.get("AssignedCount").getAsString(), AppDriver.texts(summary.findViewById(R.id.contentDash_tv_assigned)).get(0));
        assertEquals(totals.get("CompletedCount").getAsString(), AppDriver.texts(summary.findViewById(R.id.contentDash_tv_completed)).get(0));
        // The circle's parent holds its percentage, status and title; everyone having read the
        // item gives 100% and Completed.
        assertEquals(Arrays.asList("100%", "Completed", "Quarterly town hall"), AppDriver.texts((View) AppDriver.find(summary, "Quarterly town hall").getParent()));
    }

    @Test
    public void aCircleListsItsUsersAndRemindsThePendingOnes() throws Exception {
        ContentDashboardActivity dashboard = openDashboard();
        View summary = page(dashboard, ContentDashboardSummaryFragment.class);

        ManagerDashboardUserListActivity everyoneRead = openCircle(dashboard, summary, "Quarterly town hall");
        StartAppTest.waitFor(() -> AppDriver.find(everyoneRead.recyclerView, "Asha Rao"));
        // Tab 1 lists the pending users; since everyone read this item, the poll waits until the
        // user's name is gone.
        everyoneRead.tabLayout.getTabAt(1).select();
        StartAppTest.waitFor(() -> AppDriver.find(everyoneRead.recyclerView, "Asha Rao") == null ? everyoneRead : null);
        everyoneRead.remindButton.performClick();
        // With nobody pending, the remind button only shows this toast.
        assertEquals("No record found!", ShadowToast.getTextOfLatestToast());

        ManagerDashboardUserListActivity users = openCircle(dashboard, summary, "Complete your KYC update");
        StartAppTest.waitFor(() -> AppDriver.find(users.recyclerView, "Vikram Shah"));
        // Only the user who did this item is in the completed tab; the others appear under tab 1.
        assertNull(AppDriver.find(users.recyclerView, "Asha Rao"));
        users.tabLayout.getTabAt(1).select();
        StartAppTest.waitFor(() -> AppDriver.find(users.recyclerView, "Asha Rao"));
        assertNull(AppDriver.find(users.recyclerView, "Vikram Shah"));
        users.remindButton.performClick();
        // Confirming with Yes sends the reminder; the server then holds an unread notification for
        // broadcast 5401 whose title is the item's title after "Reminder: ".
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");

        assertEquals("Reminder: Complete your KYC update", mApp.waitForServer("/api/notifications/{user}", "BroadcastID", "5401", "IsRead", "false")
                .get("Title").getAsString());
    }

    private ChartListActivity openCharts() throws Exception {
        MotherActivity home = mApp.logIn();
        AppDriver.tap(home.findViewById(R.id.scroll), "Dashboards");
        return AppDriver.next(home, ChartListActivity.class);
    }

    private ContentDashboardActivity openDashboard() throws Exception {
        ChartListActivity charts = openCharts();
        AppDriver.tap(charts.findViewById(R.id.chartListRv), "Content completion");
        return AppDriver.next(charts, ContentDashboardActivity.class);
    }

    /**
     * The view of the dashboard's page of that fragment class.
     */
    private static View page(ContentDashboardActivity dashboard, Class<? extends Fragment> page) throws Exception {
        return StartAppTest.waitFor(() -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                // A page counts only once its view exists, because a fragment can be listed before
                // its view is created.
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    return fragment.getView();
                }
            }
            return null;
        });
    }

    /**
     * Taps the summary's circle of the broadcast and returns the user list it opens.
     */
    private static ManagerDashboardUserListActivity openCircle(ContentDashboardActivity dashboard, View summary, String title) throws Exception {
        // The title text's parent is the circle's item, and the click goes to its donut progress
        // view inside it.
        View circle = (View) StartAppTest.waitFor(() -> AppDriver.find(summary, title)).getParent();
        circle.findViewById(R.id.mgtDash_donutProgress).performClick();
        ManagerDashboardUserListActivity users = AppDriver.next(dashboard, ManagerDashboardUserListActivity.class);
        // Waiting for the title in the toolbar heading confirms the list opened for this circle
        // and not an earlier one.
        StartAppTest.waitFor(() -> AppDriver.find(users.findViewById(R.id.text_heading_toolbar), title));
        return users;
    }
}
