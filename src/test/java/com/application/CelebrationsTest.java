/*
 * Drives the celebration features through the shared app driver and its seeded server: the
 * birthday list's order, wish and message actions and offline reuse, the adapter's date-heading
 * rule checked on a cursor, the user's own birthday details, a greeting opened from the
 * notifications tab, and who acted on an award. Most tests log in, move between screens by tapping
 * visible texts, then poll the UI or the server with waitFor until the expected state appears.
 * assertLists finds an action page by fragment class once it shows one text, then checks that
 * another text is absent.
 */
package com.application;

import android.app.Dialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.ui.activity.ActionAwardActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BirthdayDetailsActivity;
import com.application.ui.activity.BirthdayRecyclerActivity;
import com.application.ui.activity.GifDetailActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.adapter.BirthdayRecyclerAdapter;
import com.application.ui.fragment.ActionAMessageRecyclerViewFragment;
import com.application.ui.fragment.ActionBMessageRecyclerViewFragment;
import com.application.ui.fragment.ActionCongRecyclerViewFragment;
import com.application.ui.fragment.ActionWishRecyclerViewFragment;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The birthday list with its wishes and messages and a date heading each day's first row, the
 * user's own birthday, which has no wish or message button, a birthday greeting
 * opened from its notification, and who acted on an award. The screen is tall enough to show
 * every birthday row at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h880dp")
public class CelebrationsTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Logs in, taps the Birthdays text inside the home's scroll view and returns the activity that
     * tap started.
     */
    private BirthdayRecyclerActivity openBirthdays() throws Exception {
        MotherActivity home = mApp.logIn();
        AppDriver.tap(home.findViewById(R.id.scroll), "Birthdays");
        return AppDriver.next(home, BirthdayRecyclerActivity.class);
    }

    @Test
    public void birthdaysShowNearestFirstAndAWishAndAMessageReachTheServer() throws Exception {
        RecyclerView list = openBirthdays().findViewById(R.id.recycler_birthdays);
        // The seed yields three rows; waiting on the count keeps the names from being read before
        // the adapter has filled the list.
        StartAppTest.waitFor(() -> list.getChildCount() == 3 ? list : null);
        List<String> serverOrder = new ArrayList<>();
        // Server slot 0's birthday feed gives the expected order: the list must show the names in
        // the order the server sends them.
        for (JsonElement birthday : mApp.server(0, "/api/celebrations/birthdays/{user}", "").getAsJsonArray("data")) {
            serverOrder.add(birthday.getAsJsonObject().get("EmployeeName").getAsString());
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        assertEquals(serverOrder, shown);

        // The row is found again by name inside each poll, so the check reads the view as
        // currently bound after the click.
        AppDriver.row(list, "Vikram Shah").findViewById(R.id.img_btn_wish).performClick();
        StartAppTest.waitFor(() -> AppDriver.find(AppDriver.row(list, "Vikram Shah"), "wished"));
        AppDriver.row(list, "Priya Nair").findViewById(R.id.img_btn_message).performClick();
        // The message button opens a dialog, which is sent without typing; the server check
        // further down expects the text it sends.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send).performClick();
        StartAppTest.waitFor(() -> AppDriver.find(AppDriver.row(list, "Priya Nair"), "messaged"));

        // waitForServer polls the birthday endpoint until the entry with that EmployeeID has the
        // field set; the row that was only messaged must still report IsWished false, so a message
        // is not recorded as a wish.
        mApp.waitForServer("/api/celebrations/birthdays/{user}", "EmployeeID", "102", "IsWished", "true");
        assertEquals("false", mApp.waitForServer("/api/celebrations/birthdays/{user}", "EmployeeID", "141", "IsMessaged", "true").get("IsWished").getAsString());
        // This request body, sent to server slot 1, returns the action details for id 141; the
        // first detail must carry the message just sent.
        String whoMessaged = "{\"actionType\":\"1011\",\"_id\":\"141\",\"lastActionId\":\"0\",\"sortByAsc\":true,\"limit\":0}";
        assertEquals("Happy birthday!", mApp.server(1, "/", whoMessaged).getAsJsonArray("actionDetail").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void birthdaysSeenOnceStillShowOffline() throws Exception {
        MotherActivity home = mApp.logIn();
        AppDriver.tap(home.findViewById(R.id.scroll), "Birthdays");
        RecyclerView online = AppDriver.next(home, BirthdayRecyclerActivity.class).findViewById(R.id.recycler_birthdays);
        StartAppTest.waitFor(() -> online.getChildCount() == 3 ? online : null);

        // With no active network the app sees no connection, so the second open has to fill its
        // three rows from what the first visit stored.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(600); // the home takes taps at least 600 ms apart
        AppDriver.tap(home.findViewById(R.id.scroll), "Birthdays");
        RecyclerView offline = AppDriver.next(home, BirthdayRecyclerActivity.class).findViewById(R.id.recycler_birthdays);
        StartAppTest.waitFor(() -> offline.getChildCount() == 3 ? offline : null);
    }

    @Test
    public void aDateHeadsOnlyTheFirstBirthdayOfItsDayAlsoWhenBoundAgain() {
        // The cursor carries the columns the adapter reads; the second and third rows share one
        // celebration date, so only the second of those two should get a heading.
        MatrixCursor cursor = new MatrixCursor(new String[]{"profile_picture_url", "employee_name", "celebration_subtitle", "employee_channel",
                "employee_location", "is_wished", "is_messaged", "broadcast_id", "employee_celebration_date"});
        cursor.addRow(new Object[]{"", "Vikram Shah", "Birthday", "", "", 0, 0, "102", "2027-02-03"});
        cursor.addRow(new Object[]{"", "Priya Nair", "Birthday", "", "", 0, 0, "141", "2027-06-21"});
        cursor.addRow(new Object[]{"", "Ravi Menon", "Birthday", "", "", 0, 0, "150", "2027-06-21"});
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The adapter is built outside any activity, so only its binding logic is exercised.
        RecyclerView.Adapter adapter = new BirthdayRecyclerAdapter(RuntimeEnvironment.getApplication(), cursor, true, true);

        List<Integer> headers = new ArrayList<>();
        // Positions 0, 1, 2, then 0 again: 0 is first, 1 has a new date and 2 repeats 1's date,
        // giving VISIBLE, VISIBLE, GONE; binding 0 again after 2 must give VISIBLE, so the heading
        // depends on the bound position, not on the row bound last.
        for (int position : new int[]{0, 1, 2, 0}) {
            // A fresh holder for every bind, so no visibility set by an earlier bind carries over
            // into the recorded result.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, position);
            headers.add(holder.itemView.findViewById(R.id.txt_date).getVisibility());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), headers);
    }

    @Test
    public void theUsersOwnBirthdayShowsWhoWishedAndWhoSentAMessage() throws Exception {
        BirthdayRecyclerActivity birthdays = openBirthdays();
        View own = AppDriver.row(birthdays.findViewById(R.id.recycler_birthdays), "Asha Rao");
        // isShown is false when the view or any parent is hidden, so the user's own row must offer
        // neither a wish nor a message button.
        assertFalse(own.findViewById(R.id.img_btn_wish).isShown() || own.findViewById(R.id.img_btn_message).isShown());
        AppDriver.tap(own, "View wishes");
        BirthdayDetailsActivity details = AppDriver.next(birthdays, BirthdayDetailsActivity.class);

        // The wishes page must list the colleague who wished and not the one who only messaged;
        // the messages page must show the message text but not the wisher.
        assertLists(details, ActionWishRecyclerViewFragment.class, "Vikram Shah", "Priya Nair");
        assertLists(details, ActionBMessageRecyclerViewFragment.class, "Many happy returns, Asha!", "Vikram Shah");
    }

    @Test
    public void aBirthdayGreetingOnTheDeviceOpensFromItsNotificationAsAGreetingAndIsReadOnTheServer() throws Exception {
        MotherActivity home = mApp.logIn();
        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(1).select();
        View notifications = home.findViewById(R.id.activityMotherContainer);
        AppDriver.tap(notifications, "Happy birthday, Asha!");
        // The first open lands on the image detail screen, not on the greeting screen.
        AppDriver.next(home, ImageDetailActivity.class);

        // the second tap, past the list's 600 ms guard, finds the greeting stored on the device
        Thread.sleep(600);
        AppDriver.tap(notifications, "Happy birthday, Asha!");
        GifDetailActivity greeting = AppDriver.next(home, GifDetailActivity.class);
        assertEquals("Wishing you a wonderful year ahead.", ((TextView) greeting.findViewById(R.id.detailDescTv)).getText().toString());
        // One page in the image pager means the greeting shows exactly one image.
        assertEquals(1, ((ViewPager) greeting.findViewById(R.id.detailImagePager)).getAdapter().getCount());
        // Polls the server's record for these ids until IsRead is true, so opening the greeting
        // has to report a read.
        mApp.waitForBroadcast("7", "5714", "IsRead", "true");
    }

    @Test
    public void anAwardsCongratulatedCountShowsWhoCongratulatedAndWhoSentAMessage() throws Exception {
        AwardDetailActivity detail = mApp.openBroadcast(mApp.openModule(mApp.logIn(), "Awards"), "Star performer of April", AwardDetailActivity.class);

        // Tapping the info text opens the list of who acted on the award.
        detail.findViewById(R.id.detailInfoTv).performClick();
        ActionAwardActivity actions = AppDriver.next(detail, ActionAwardActivity.class);

        View congratulated = assertLists(actions, ActionCongRecyclerViewFragment.class, "Vikram Shah", "Priya Nair");
        assertLists(actions, ActionAMessageRecyclerViewFragment.class, "Well deserved, Vikram!", "Vikram Shah");

        // a pull to refresh with nobody new keeps those already listed
        SwipeRefreshLayout swipe = congratulated.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout offers no public call that fires its listener, so reflection reads
        // the private mListener; setRefreshing(true) first puts the spinner on, so the wait below
        // can see the refresh end.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Polls until refreshing is off, meaning the refresh has finished before the list is
        // checked.
        StartAppTest.waitFor(() -> swipe.isRefreshing() ? null : swipe);
        assertNotNull(AppDriver.find(congratulated, "Vikram Shah"));
    }

    /**
     * The screen's action page of the type shows the one text, once loaded, and not the other;
     * returns the page.
     */
    private static View assertLists(FragmentActivity screen, Class<? extends Fragment> type, String shown, String notShown) throws Exception {
        // Fragments and their lists appear asynchronously, so a page counts only once its view
        // contains the expected text; this waits for both the page and its loaded data.
        View page = StartAppTest.waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && AppDriver.find(fragment.getView(), shown) != null) {
                    return fragment.getView();
                }
            }
            return null;
        });
        // Checked only after the wait, so an absent text means it is not listed, not that the list
        // is still loading.
        assertNull(AppDriver.find(page, notShown));
        return page;
    }
}
