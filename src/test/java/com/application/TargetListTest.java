/*
 * Drives the targeted notifications screen from the home into its detail, its row menu and its
 * acted-on list, checking what the server receives. Both tests first open the list and scroll
 * until its oldest note, "Targeted note 6", shows, then keep scrolling. The paging test then
 * compares the adapter's count and the stored rows with six, so a page loaded twice would show up.
 */
package com.application;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.application.sqlite.DBConstant;
import com.application.ui.activity.ActionMotherActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.TargetRecyclerActivity;
import com.application.ui.activity.TextDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;

/**
 * The targeted notifications list: paging to its end, opening a note, its read and like on the
 * server, and who acted on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetListTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Set by openAndScrollPastTheEnd and used by tapInRowMenu, so that method must run first in
     * each test.
     */
    private TargetRecyclerActivity mTarget;
    private RecyclerView mList;

    /**
     * Opens the list from the home and scrolls down to its oldest note, then a few times more.
     */
    private void openAndScrollPastTheEnd() throws Exception {
        MotherActivity home = mApp.logIn();
        AppDriver.tap(home.findViewById(R.id.scroll), "For you");
        mTarget = AppDriver.next(home, TargetRecyclerActivity.class);
        mList = mTarget.findViewById(R.id.scroll_wo);
        // Waits until the first page has shown its newest note before any scrolling starts.
        AppDriver.row(mList, "Targeted note 1");
        // Three rounds of at least 1.5 seconds each keep scrolling after the oldest note appears,
        // giving any further page load time to run.
        for (int i = 0; i < 3; i++) {
            long until = System.currentTimeMillis() + 1500;
            StartAppTest.waitFor(() -> {
                mList.scrollBy(0, mList.getHeight());
                // Each pass scrolls one list height; the lambda returns null, which keeps the wait
                // going, until the round's time is up and the oldest note's row is found.
                return System.currentTimeMillis() > until ? AppDriver.find(mList, "Targeted note 6") : null;
            });
        }
    }

    /**
     * Taps the entry of the note's row menu.
     */
    private void tapInRowMenu(String note, String entry) throws Exception {
        AppDriver.row(mList, note).performLongClick();
        // The long click shows the row menu as a dialog; the wait lasts until Robolectric has
        // recorded one.
        Dialog menu = StartAppTest.waitFor(() -> ShadowDialog.getLatestDialog());
        AppDriver.tap(menu.getWindow().getDecorView(), entry);
    }

    @Test
    public void theOldestNoteOpensAndItsReadLikeAndWhoActedReachTheServer() throws Exception {
        openAndScrollPastTheEnd();

        AppDriver.tap(mList, "Targeted note 6");
        TextDetailActivity detail = AppDriver.next(mTarget, TextDetailActivity.class);
        assertEquals("Targeted note 6.", ((TextView) detail.findViewById(R.id.detailDescTv)).getText().toString());
        // The wait passes only once the server's entry for the opened note reads IsRead true, so
        // opening the detail is what sends the read.
        mApp.waitForBroadcast("31", "6106", "IsRead", "true");

        tapInRowMenu("Targeted note 5", "Like");
        mApp.waitForBroadcast("31", "6105", "IsLiked", "true");

        tapInRowMenu("Targeted note 6", "View details");
        ActionMotherActivity acted = AppDriver.next(mTarget, ActionMotherActivity.class);
        // The acted-on list must show the user who acted on the note; the wait ends when that name
        // is found in the screen's content.
        StartAppTest.waitFor(() -> AppDriver.find(acted.findViewById(android.R.id.content), "Asha Rao"));
    }

    @Test
    public void pagingEndsAtTheOldestNoteWithEachNoteOnce() throws Exception {
        openAndScrollPastTheEnd();

        // Six rows on screen and six stored: no page was added twice and paging stopped at the
        // oldest note.
        assertEquals(6, mList.getAdapter().getItemCount());
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                DBConstant.Target_Columns.CONTENT_URI, null, null, null, null);
        assertEquals(6, cursor.getCount());
        cursor.close();
    }
}
