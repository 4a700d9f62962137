/*
 * Walks the Training course through its gates: the slides must be opened before the quiz or the
 * feedback starts anything, quiz attempts are counted and scored on the server, and a third
 * attempt is refused once the limit of two is used. A course is reached from the module list or
 * from its notification. Helpers tap items by text, read both slides, and fill in quiz or feedback
 * forms page by page. Each helper returns the course activity started on the way back, so callers
 * go on with the newest instance.
 */
package com.application;

import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.application.sqlite.DBConstant;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.QuizActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seed's course "Claims handling" of the Training module: two slides, a quiz of two questions
 * of 10 points with an attempt limit of 2, then feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Item texts in list order; readSlides relies on the first two being the slides.
     */
    private static final List<String> ITEMS = Arrays.asList("Filing a claim", "Settling a claim", "Quiz", "Feedback");

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void isTakenInOrderSlidesThenQuizThenFeedback() throws Exception {
        CourseActivity course = mApp.openBroadcast(mApp.openModule(mApp.logIn(), "Training"), "Claims handling", CourseActivity.class);
        assertEquals(ITEMS, items(course));

        // A later item tapped before the slides opens nothing.
        tap(course, "Quiz");
        tap(course, "Feedback");
        // A supplier that is never null gives the taps one pass to take effect before checking
        // that no activity was started.
        StartAppTest.waitFor(() -> 1);
        assertNull(shadowOf(course).getNextStartedActivity());

        course = answer(readSlides(course), "Quiz", QuizActivity.class, "The nominee", "90 days");
        // Once the server record shows the first attempt, its points are compared.
        assertEquals("10", mApp.waitForBroadcast("2", "5502", "AttemptCount", "1").get("PointsScored").getAsString());
        answer(course, "Feedback", FeedbackActivity.class, "Very clear");
        // Feedback has no points, so only its attempt count reaching 1 on the server is awaited.
        StartAppTest.waitFor(() -> "1".equals(feedbackOnServer().get("AttemptCount").getAsString()) ? 1 : null);
    }

    @Test
    public void itsQuizIsRefusedPastTheAttemptLimit() throws Exception {
        CourseActivity course = mApp.openBroadcast(mApp.openModule(mApp.logIn(), "Training"), "Claims handling", CourseActivity.class);
        // The Training list's puller stores the quiz's limit, which the course checks.
        StartAppTest.waitFor(() -> {
            // The cursor is closed before the count is returned, so repeated polls leave no cursor
            // open.
            Cursor cursor = course.getContentResolver().query(DBConstant.Training_Quiz_Columns.CONTENT_URI, null,
                    "_training_quiz_id=? AND _training_type=?", new String[]{"5502", "quiz"}, null);
            int count = cursor.getCount();
            cursor.close();
            return count > 0 ? count : null;
        });

        // Two submissions use up the limit; each answer call returns the course reopened after
        // submitting.
        CourseActivity again = answer(readSlides(course), "Quiz", QuizActivity.class, "The agent", "30 days");
        CourseActivity last = answer(again, "Quiz", QuizActivity.class, "The nominee", "30 days");
        // The points are read only once the server's AttemptCount reaches 2.
        assertEquals("20", mApp.waitForBroadcast("2", "5502", "AttemptCount", "2").get("PointsScored").getAsString());

        tap(last, "Quiz");
        // The refusal is a snackbar on the course screen, and no quiz activity starts.
        assertEquals("You already attempted 2 from Attempt Limit 2", StartAppTest.waitFor(() -> StartAppTest.snackbarText(last)));
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void openedFromItsNotificationListsItsItems() throws Exception {
        MotherActivity home = mApp.logIn();
        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(1).select();
        AppDriver.tap(home.findViewById(R.id.activityMotherContainer), "Claims handling");

        assertEquals(ITEMS, items(AppDriver.next(home, CourseActivity.class)));
    }

    private static List<String> items(CourseActivity course) {
        // distinct keeps each text once, in first-seen order, so texts that repeat within the list
        // do not break the comparison with ITEMS.
        return AppDriver.texts(course.findViewById(R.id.activityCourseRecyclerView)).stream().distinct().collect(Collectors.toList());
    }

    private static void tap(CourseActivity course, String item) throws Exception {
        AppDriver.tap(course.findViewById(R.id.activityCourseRecyclerView), item);
    }

    /**
     * Opens each slide in turn and goes back to the course.
     */
    private static CourseActivity readSlides(CourseActivity course) throws Exception {
        // subList(0, 2) takes the two slide titles.
        for (String slide : ITEMS.subList(0, 2)) {
            tap(course, slide);
            ImageFullScreenActivity image = AppDriver.next(course, ImageFullScreenActivity.class);
            // Going back from the image starts the course again, and that new instance replaces
            // the old reference for the next slide.
            image.onBackPressed();
            course = AppDriver.next(image, CourseActivity.class);
        }
        return course;
    }

    /**
     * Opens the course's quiz or feedback, picks the answers page by page and submits; returns
     * the course it goes back to.
     */
    private static CourseActivity answer(CourseActivity course, String item, Class<? extends FeedbackActivity> screen, String... answers) throws Exception {
        tap(course, item);
        FeedbackActivity form = AppDriver.next(course, screen);
        // Each answer is picked on the current page; every page but the last moves on with Next,
        // and the last submits. With two answers: pick on page 0 and tap Next, then pick on page 1
        // and tap Submit.
        for (int i = 0; i < answers.length; i++) {
            AppDriver.tap(form.findViewById(R.id.activityFeedbackViewPager), answers[i]);
            form.findViewById(i < answers.length - 1 ? R.id.activityFeedbackNextBtn : R.id.activityFeedbackSubmitBtn).performClick();
        }
        return AppDriver.next(form, CourseActivity.class);
    }

    private JsonObject feedbackOnServer() throws Exception {
        // The user's feedback entries for broadcast 5502 on the server; only the first entry is
        // read.
        return mApp.serverEntry("/api/broadcast/2/5502/{user}", "BroadcastID", "5502").getAsJsonArray("Feedback").get(0).getAsJsonObject();
    }
}
