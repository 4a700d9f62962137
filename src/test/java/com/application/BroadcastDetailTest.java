package com.application;

import android.widget.TextView;

import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.CustomLeaderboardActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The detail screens of broadcasts, opened from their module's list: reading, liking,
 * commenting, congratulating an award, answering an event, submitting a to-do and a leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastDetailTest {

    /**
     * The rule starts a fresh server from the seed before each test and stops it after, so every
     * count asserted below, such as a ViewCount of "1", starts from the seeded values.
     */
    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Logs in, opens the module's list and taps the title's row. AppDriver.next fails the test if
     * the started Intent names a screen other than the requested class.
     */
    private <T extends TextDetailActivity> T open(String module, String title, Class<T> screen) throws Exception {
        BroadcastRecyclerActivity list = mApp.openModule(mApp.logIn(), module);
        return mApp.openBroadcast(list, title, screen);
    }

    @Test
    public void openingABroadcastShowsItAndTheServerRecordsItRead() throws Exception {
        TextDetailActivity detail = open("Announcements", "Office closed on Friday", TextDetailActivity.class);

        assertEquals("All offices stay closed on Friday for maintenance.", ((TextView) detail.findViewById(R.id.detailDescTv)).getText().toString());
        // The read reaches the server in the background, so the wait polls until IsRead is true
        // before ViewCount is checked; a plain serverEntry could see the record from before the
        // read.
        assertEquals("1", mApp.waitForBroadcast("1", "5002", "IsRead", "true").get("ViewCount").getAsString());
        // Read without waiting, since the wait above has already seen the read on the server.
        assertEquals("3", mApp.serverEntry("/api/modules/{user}", "ModuleID", "1").get("TotalUnread").getAsString());
    }

    @Test
    public void anEventAnAwardAnOpeningAndALeaderboardOpenedFromTheirListsAreReadOnTheServer() throws Exception {
        // One home serves all four modules; each openModule taps a tile on it and waits for that
        // module's list to show more than one row.
        MotherActivity home = mApp.logIn();
        mApp.openBroadcast(mApp.openModule(home, "Events"), "Quarterly town hall", EventDetailActivity.class);
        // each next tile tap is past the home's 600 ms guard
        Thread.sleep(600);
        mApp.openBroadcast(mApp.openModule(home, "Awards"), "Star performer of April", AwardDetailActivity.class);
        Thread.sleep(600);
        mApp.openBroadcast(mApp.openModule(home, "Openings"), "Branch manager, Nagpur", RecruitmentDetailActivity.class);
        Thread.sleep(600);
        mApp.openBroadcast(mApp.openModule(home, "Leaderboards"), "May sales leaders", CustomLeaderboardActivity.class);

        // Only the Leaderboards broadcast also has its ViewCount checked; the others just need
        // IsRead to turn true.
        mApp.waitForBroadcast("3", "5101", "IsRead", "true");
        mApp.waitForBroadcast("4", "5201", "IsRead", "true");
        assertEquals("1", mApp.waitForBroadcast("12", "5911", "IsRead", "true").get("ViewCount").getAsString());
        mApp.waitForBroadcast("21", "5611", "IsRead", "true");
    }

    @Test
    public void aLikeIsCountedByTheServer() throws Exception {
        TextDetailActivity detail = open("Announcements", "Sales contest results", TextDetailActivity.class);

        detail.findViewById(R.id.toolbarLikeIv).performClick();

        // The stats text changes on the screen right after the tap, so it is checked before the
        // server is polled.
        assertTrue(((TextView) detail.findViewById(R.id.detailStatsTv)).getText().toString().endsWith(" 1 Likes"));
        assertEquals("1", mApp.waitForBroadcast("1", "5003", "IsLiked", "true").get("LikeCount").getAsString());
    }

    @Test
    public void aPostedCommentShowsAndIsInTheServersNextCommentFetch() throws Exception {
        TextDetailActivity detail = open("Announcements", "New leave policy", TextDetailActivity.class);
        detail.findViewById(R.id.toolbarCommentRl).performClick();
        // Waiting for the seeded comment makes sure the bottom sheet's list has loaded before the
        // new comment is typed.
        StartAppTest.waitFor(() -> AppDriver.find(detail.findViewById(R.id.mobcast_bottomsheet_comment_rv), "Thanks for sharing."));

        ((TextView) detail.findViewById(R.id.item_comment_et_comment)).setText("Noted, thank you.");
        detail.findViewById(R.id.item_comment_iv_send).performClick();

        StartAppTest.waitFor(() -> AppDriver.find(detail.findViewById(R.id.mobcast_bottomsheet_comment_rv), "Noted, thank you."));
        // A POST (type 1) to the bulk fetch for broadcast 5001 of module 1. The new comment is
        // expected at index 1, after the comment at index 0.
        JsonObject fetched = mApp.server(1, "/api/comments/bulk/fetch", "[{\"ModuleID\":\"1\",\"BroadcastID\":\"5001\",\"Timestamp\":\"\"}]")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Noted, thank you.", fetched.getAsJsonArray("BroadcastComments").get(1).getAsJsonObject().get("Comment").getAsString());
    }

    @Test
    public void congratulatingAnAwardIsCountedByTheServer() throws Exception {
        AwardDetailActivity detail = open("Awards", "Star performer of April", AwardDetailActivity.class);
        // The screen shows 1 congratulation before the tap, so the server count is expected to go
        // from 1 to 2.
        assertEquals("Awarded to Vikram Shah\n1 congratulated", ((TextView) detail.findViewById(R.id.detailInfoTv)).getText().toString());

        // The button is the root here, so find can match the button itself when its text is
        // "Congratulate", and tap climbs from the match to the nearest view with a click listener.
        AppDriver.tap(detail.findViewById(R.id.detailPositiveBtn), "Congratulate");

        assertEquals("2", mApp.waitForBroadcast("4", "5201", "IsCongratulated", "true").get("CongratulatedCount").getAsString());
    }

    @Test
    public void acceptingThenDecliningAnEventChangesItsGoingCountOnTheServer() throws Exception {
        EventDetailActivity detail = open("Events", "Quarterly town hall", EventDetailActivity.class);

        // Accepting sets IsGoing to "1" and TotalGoing to 1, and declining then takes both back to
        // 0. Each server check waits for its own IsGoing value.
        AppDriver.tap(detail.findViewById(R.id.detailPositiveBtn), "Accept");
        assertTrue(((TextView) detail.findViewById(R.id.detailInfoTv)).getText().toString().endsWith("1 Going\nYou are going"));
        assertEquals("1", mApp.waitForBroadcast("3", "5101", "IsGoing", "1").get("TotalGoing").getAsString());

        AppDriver.tap(detail.findViewById(R.id.detailNegativeBtn), "Decline");
        assertEquals("0", mApp.waitForBroadcast("3", "5101", "IsGoing", "0").get("TotalGoing").getAsString());
    }

    @Test
    public void aToDoWithEveryTaskDoneIsSubmittedToTheServer() throws Exception {
        TodoDetailActivity detail = open("To-dos", "Complete your KYC update", TodoDetailActivity.class);

        // Each tap scrolls the task list until the text shows, then clicks the task's nearest
        // clickable view, which marks that task done.
        AppDriver.tap(detail.mRvTaskList, "Upload your PAN card");
        AppDriver.tap(detail.mRvTaskList, "Confirm your address");
        AppDriver.tap(detail.findViewById(R.id.detailPositiveBtn), "Submit");

        // Waits for the approval, then checks that the task at index 1 is recorded as completed.
        JsonObject todo = mApp.waitForBroadcast("6", "5401", "IsApproved", "1");
        assertEquals("true", todo.getAsJsonArray("Tasks").get(1).getAsJsonObject().get("IsCompleted").getAsString());
        // waitFor keeps polling while the lambda returns null. It returns detail only as a
        // non-null marker once the submit button is no longer shown.
        StartAppTest.waitFor(() -> detail.findViewById(R.id.detailPositiveBtn).isShown() ? null : detail);
    }

    @Test
    public void aLeaderboardShowsItsHeadingsRowsAndTheUsersOwnRow() throws Exception {
        BroadcastRecyclerActivity list = mApp.openModule(mApp.logIn(), "Leaderboards");
        CustomLeaderboardActivity board = mApp.openBroadcast(list, "May sales leaders", CustomLeaderboardActivity.class);

        assertEquals("Rank", ((TextView) board.findViewById(R.id.customLeaderboardHeader1Tv)).getText().toString());
        assertEquals("Points", ((TextView) board.findViewById(R.id.customLeaderboardHeader3Tv)).getText().toString());
        // Rows load in the background, so both lists are polled. The second RecyclerView holds the
        // logged-in user's own row.
        assertNotNull(StartAppTest.waitFor(() -> AppDriver.find(board.findViewById(R.id.customLeaderboardRv), "Vikram Shah")));
        assertNotNull(StartAppTest.waitFor(() -> AppDriver.find(board.findViewById(R.id.customLeaderboardSelfRv), "Asha Rao")));
    }
}
