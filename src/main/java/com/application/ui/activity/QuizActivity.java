package com.application.ui.activity;

import android.content.ContentValues;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.application.sqlite.BaseColumnName;
import com.application.ui.adapter.QuizViewPagerAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONObject;

/**
 * A quiz: the feedback screen with quiz pages (QuizViewPagerAdapter) and a clock. The clock counts
 * the seconds spent on the screen; with a time limit it shows the time left and submits when it
 * runs out. The time taken and the attempt go out with the answers.
 *
 * Opened by CourseController for a course's quiz and by QuizDescriptionActivity, both with
 * "category" "training"; AssessmentQuizActivity is this screen for question banks.
 */
public class QuizActivity extends FeedbackActivity {

    private static final String TAG = QuizActivity.class.getSimpleName();

    private static final String QUIZ_SUBMIT_URL = "https://api.example/api/quiz/submit";

    private Handler mHandler = new Handler();
    private long mTimeLimit;
    private long mTimeTaken;

    /**
     * Adds a second each second while the screen is shown.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeTaken++;
            showTimer();
            if (mTimeLimit > 0 && mTimeTaken >= mTimeLimit) {
                AndroidUtilities.showSnackBar(QuizActivity.this, getResources().getString(R.string.fragment_quiztimes_up_header));
                submit();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The time limit is in seconds; "0" means none.
            mTimeLimit = TextUtils.isEmpty(mUniversal.getTimeLimit()) ? 0 : Long.parseLong(mUniversal.getTimeLimit());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        mTimerTv.setVisibility(View.VISIBLE);
        showTimer();
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTimerRunnable);
    }

    @Override
    protected String getQuestionType() {
        return "quiz";
    }

    @Override
    protected FragmentStatePagerAdapter getPagerAdapter() {
        return new QuizViewPagerAdapter(getSupportFragmentManager(), mCategory, getQuestionType(), mArrayListQuestions);
    }

    @Override
    protected String getSubmitUrl() {
        return QUIZ_SUBMIT_URL;
    }

    /**
     * The questions carry no answer key (see QuizQuestion), so the score is the server's to work
     * out from the answers and is sent as "0"; the reply's PointsScored is what gets stored.
     */
    @Override
    protected JSONObject getSubmitData() {
        if ("mobcast".equalsIgnoreCase(mCategory)) {
            return JSONRequestBuilder.getPostMobcastQuizSubmitData(mArrayListQuestions, "0", String.valueOf(mTimeTaken));
        }
        return JSONRequestBuilder.getPostTrainingQuizSubmitData(mArrayListQuestions, "0", String.valueOf(mTimeTaken), String.valueOf(getAttemptNumber()), mModuleId);
    }

    /**
     * One attempt more, and the points the server gave in its reply ("data"."PointsScored"). A
     * course is read once its feedback is in, or with its quiz when it has no feedback.
     */
    @Override
    protected ContentValues getSubmittedValues(String response) {
        ContentValues values = super.getSubmittedValues(response);
        values.put(BaseColumnName.COLUMN_ATTEMPTCOUNT, String.valueOf(getAttemptNumber()));
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject mData = new JSONObject(response).optJSONObject("data");
                if (mData != null && mData.has("PointsScored")) {
                    values.put(BaseColumnName.COLUMN_POINTSSCORED, mData.getString("PointsScored"));
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        if ("training".equalsIgnoreCase(mCategory)) {
            for (int i = 0; i < mUniversal.getmArrayListQuestions().size(); i++) {
                if ("feedback".equalsIgnoreCase(mUniversal.getmArrayListQuestions().get(i).getQuestionType())) {
                    values.remove(BaseColumnName.COLUMN_ISREAD);
                    break;
                }
            }
        }
        return values;
    }

    /**
     * Stops the clock, so the time taken sent is the time at submit.
     */
    @Override
    protected void submit() {
        mHandler.removeCallbacks(mTimerRunnable);
        super.submit();
    }

    /**
     * The time left with a limit, the time taken without one.
     */
    private void showTimer() {
        try {
            long mSeconds = mTimeLimit > 0 ? Math.max(mTimeLimit - mTimeTaken, 0) : mTimeTaken;
            mTimerTv.setText(Utilities.convertTimeFromSecsTo(mSeconds));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
