/*
 * Logs in, opens a feedback broadcast from the Feedback module, picks an answer and submits it. It
 * then checks on the server that the broadcast is read after one attempt and that the module's
 * unread count is 1.
 */
package com.application;

import com.application.ui.activity.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;

/**
 * A feedback form, opened from the Feedback module's list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void anAnsweredFormIsKeptByTheServer() throws Exception {
        FeedbackActivity form = mApp.openBroadcast(mApp.openModule(mApp.logIn(), "Feedback"), "Town hall feedback", FeedbackActivity.class);

        AppDriver.tap(form.findViewById(R.id.activityFeedbackViewPager), "Very useful");
        form.findViewById(R.id.activityFeedbackSubmitBtn).performClick();

        // Submitting closes the form, so the server checks are made only once the form is
        // finishing.
        StartAppTest.waitFor(() -> form.isFinishing() ? form : null);
        assertEquals("1", mApp.waitForBroadcast("5", "5301", "IsRead", "true").get("AttemptCount").getAsString());
        assertEquals("1", mApp.serverEntry("/api/modules/{user}", "ModuleID", "5").get("TotalUnread").getAsString());
    }
}
