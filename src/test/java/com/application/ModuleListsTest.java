/*
 * Logs in, opens module lists from the home and reads the texts of their recycler rows through
 * AppDriver.texts and AppDriver.find. It checks which broadcasts a group, a group tag and a filter
 * leave in view, and the state a to-do shows after the fetch. The tall screen qualifier lets more
 * rows be laid out, so the absence checks cover them too.
 */
package com.application;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ModuleRecyclerTagsActivity;
import com.application.ui.activity.MotherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lists that the home's groups and modules open: a group's broadcasts, a group tag's
 * broadcasts, a module's filter, and the counts and to-do states asked for after a fetch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ModuleListsTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void aGroupListsItsModulesBroadcastsAndAGroupTagThoseOfTheTag() throws Exception {
        MotherActivity home = mApp.logIn();

        // The group's list must hold broadcasts taken from more than one of its modules.
        List<String> group = AppDriver.texts(mApp.openModule(home, "Learning").mBroadcastActRecycler);
        assertTrue(group.contains("Branch timings change") && group.contains("New branch in Pune"));

        Thread.sleep(600); // the home takes no second tap within 600 ms
        AppDriver.tap(home.findViewById(R.id.scroll), "Products");
        ModuleRecyclerTagsActivity tags = AppDriver.next(home, ModuleRecyclerTagsActivity.class);
        // Choosing a tag opens a broadcast list narrowed to that tag, without the savings plan
        // broadcast.
        AppDriver.tap(tags.recyclerView, "Term plans");
        BroadcastRecyclerActivity tag = AppDriver.next(tags, BroadcastRecyclerActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(tag.mBroadcastActRecycler, "Term plan rates revised"));
        assertFalse(AppDriver.texts(tag.mBroadcastActRecycler).contains("Savings plan bonus declared"));
    }

    @Test
    public void theFilterKeepsTheUnreadBroadcastsOfTheChosenTag() throws Exception {
        BroadcastRecyclerActivity list = mApp.openModule(mApp.logIn(), "Policies");
        StartAppTest.waitFor(() -> AppDriver.find(list.mBroadcastActRecycler, "Health check-up camp"));

        AppDriver.tap(list.findViewById(R.id.toolbarLayout), "Filter");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Positions 0 and 1 of the choice list are clicked through performItemClick, with a row
        // view taken from the adapter, as a user tap would give.
        for (int position : new int[]{0, 1}) {
            choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Returns list, ending the wait, only once the motor broadcast has left the list after the
        // filter.
        StartAppTest.waitFor(() -> AppDriver.find(list.mBroadcastActRecycler, "Motor claims made simple") == null ? list : null);
        List<String> shown = AppDriver.texts(list.mBroadcastActRecycler);
        assertTrue(shown.contains("Health cover renewal"));
        assertFalse(shown.contains("Health check-up camp"));
    }

    @Test
    public void aToDoApprovedOnTheServerShowsApprovedAfterTheFetch() throws Exception {
        BroadcastRecyclerActivity list = mApp.openModule(mApp.logIn(), "To-dos");

        // AppDriver.row narrows the search to the row of that to-do, so Approved must be shown in
        // that row itself.
        StartAppTest.waitFor(() -> AppDriver.find(AppDriver.row(list.mBroadcastActRecycler, "Renew your licence"), "Approved"));
    }
}
