package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.MobcastFeedbackSubmit;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.adapter.FeedbackViewPagerAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A feedback form: its questions one page each (FeedbackViewPagerAdapter), with previous, next and
 * submit. The question fragments hand each answer to updateQuizAnsData, which keeps it on the
 * question; submit sends the answers, or keeps them for the offline sync when there is no
 * connection, and marks the broadcast answered.
 *
 * Opened by BroadcastRecyclerAdapter with the broadcast as "universal_object", and by
 * CourseController for a course's feedback ("category" "training", with the course's items as
 * "course" and this item's "position"); a course's feedback shows only its feedback questions and
 * goes back to the course when done. QuizActivity is this screen for quizzes.
 */
public class FeedbackActivity extends BaseActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private static final String FEEDBACK_SUBMIT_URL = "https://api.example/api/feedback/submit";

    protected AppCompatTextView mTimerTv;
    private AppCompatTextView mQuestionCountTv;
    private ViewPager mViewPager;
    private AppCompatButton mPreviousBtn;
    private AppCompatButton mNextBtn;
    private AppCompatButton mSubmitBtn;

    protected Universal mUniversal;
    protected String mCategory;
    protected String mModuleId;
    protected String mBroadcastId;
    protected ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();
    private ArrayList<Course> mArrayListCourse;
    private int mCoursePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setSecurity();
        getIntentData();
        initToolBarWithTitle(mUniversal.getTitle());
        initUi();
        setUiListener();
    }

    @Override
    public void onBackPressed() {
        finishScreen();
    }

    /**
     * Keeps the answer on its question, where submit and the question's page (when drawn again)
     * read it. answerId is "-1" for answers that are a value only; several ids or values are
     * joined with ",,".
     */
    public void updateQuizAnsData(String questionId, String answerId, String answerValue) {
        try {
            for (int i = 0; i < mArrayListQuestions.size(); i++) {
                if (mArrayListQuestions.get(i).getQuestionID().equalsIgnoreCase(questionId)) {
                    mArrayListQuestions.get(i).setUserAnswerId(answerId);
                    mArrayListQuestions.get(i).setUserAnswerValue(answerValue);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The kind of question this screen asks, as QuizQuestion.getQuestionType gives it; a course
     * holds both kinds.
     */
    protected String getQuestionType() {
        return "feedback";
    }

    protected FragmentStatePagerAdapter getPagerAdapter() {
        return new FeedbackViewPagerAdapter(getSupportFragmentManager(), mCategory, getQuestionType(), mArrayListQuestions);
    }

    protected String getSubmitUrl() {
        return FEEDBACK_SUBMIT_URL;
    }

    /**
     * Feedback on an announcement goes out as mobcast feedback; any other (feedback module, survey,
     * course) as training feedback under its category.
     */
    protected JSONObject getSubmitData() {
        if ("mobcast".equalsIgnoreCase(mCategory)) {
            ArrayList<MobcastFeedbackSubmit> mArrayListSubmit = new ArrayList<>();
            for (int i = 0; i < mArrayListQuestions.size(); i++) {
                QuizQuestion mQuestion = mArrayListQuestions.get(i);
                mArrayListSubmit.add(new MobcastFeedbackSubmit(mQuestion.getBroadcastID(), mQuestion.getQuestionID(), mQuestion.getElement(), mQuestion.getUserAnswerValue()));
            }
            return JSONRequestBuilder.getPostMobcastFeedbackSubmitData(mArrayListSubmit, mModuleId);
        }
        return JSONRequestBuilder.getPostTrainingFeedbackSubmitData(mArrayListQuestions, String.valueOf(getAttemptNumber()), mModuleId, mCategory);
    }

    /**
     * What the broadcast's row takes once the answers are in: read, and one attempt more. A
     * course's attempts are its quiz's, so its feedback only marks it read.
     */
    protected ContentValues getSubmittedValues(String response) {
        ContentValues values = new ContentValues();
        values.put(BaseColumnName.COLUMN_MODULEID, mUniversal.getModuleID());
        values.put(BaseColumnName.COLUMN_BROADCASTID, mUniversal.getBroadcastID());
        values.put(BaseColumnName.COLUMN_ISREAD, String.valueOf(true));
        if (!"training".equalsIgnoreCase(mCategory)) {
            values.put(BaseColumnName.COLUMN_ATTEMPTCOUNT, String.valueOf(getAttemptNumber()));
        }
        return values;
    }

    /**
     * The number of the attempt being made: the broadcast's attempt count plus one.
     */
    protected int getAttemptNumber() {
        try {
            return Integer.parseInt(mUniversal.getAttemptCount()) + 1;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return 1;
        }
    }

    /**
     * Sends the answers. A refused request shows the server's message and keeps the screen;
     * without a connection the request is kept for OfflineSyncService and the form counts as
     * answered.
     */
    protected void submit() {
        try {
            JSONObject mSubmitData = getSubmitData();
            if (Utilities.isInternetConnected()) {
                BackgroundAsyncTask mSubmitTask = new BackgroundAsyncTask(this, true, getResources().getString(R.string.loadingSubmit), mSubmitData, getSubmitUrl(), 1, TAG);
                mSubmitTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                    @Override
                    public void onPostExecute(String response) {
                        if (Utilities.isSuccessFromApi(response)) {
                            onSubmitted(response);
                        } else {
                            AndroidUtilities.showSnackBar(FeedbackActivity.this, Utilities.getErrorMessageFromApi(response));
                        }
                    }
                });
                mSubmitTask.execute();
            } else {
                Utilities.addJSONToOfflineSync(getSubmitUrl(), mSubmitData.toString(), 1);
                onSubmitted(null);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Stores the answered state, reports the read once per opening (UserReport.isTraingReadSentOnce)
     * and leaves. response is null when the request was kept for the offline sync.
     */
    private void onSubmitted(String response) {
        try {
            ContentValues mValues = getSubmittedValues(response);
            DatabaseManager.getInstance().insertIntoDatabase(this, getContentResolver(), DBConstant.Broadcast_Columns.CONTENT_URI, mValues, false, "", null);
            if (!UserReport.isTraingReadSentOnce) {
                UserReport.updateUserReportApi(mUniversal, mCategory, Actions.getInstance().getRead(), "");
                UserReport.isTraingReadSentOnce = true;
            }
            if (mArrayListCourse != null) {
                mArrayListCourse.get(mCoursePosition).setRead(true);
                countCourseAttempt(mValues);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        finishScreen();
    }

    /**
     * Counts the attempt in the course's question rows of this screen's kind, which
     * CourseController reads before it opens the quiz or the feedback again, with the quiz's
     * score; the quiz's attempt also counts in the course handed back to its screen.
     */
    private void countCourseAttempt(ContentValues mSubmittedValues) {
        ContentValues mValues = new ContentValues();
        mValues.put(DBConstant.Training_Quiz_Columns._training_quiz_attempt_count, String.valueOf(getAttemptNumber()));
        if (mSubmittedValues.containsKey(BaseColumnName.COLUMN_POINTSSCORED)) {
            mValues.put(DBConstant.Training_Quiz_Columns._training_quiz_score, mSubmittedValues.getAsString(BaseColumnName.COLUMN_POINTSSCORED));
        }
        getContentResolver().update(DBConstant.Training_Quiz_Columns.CONTENT_URI, mValues, "_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
                new String[]{mBroadcastId, getQuestionType(), mModuleId});
        if (mSubmittedValues.containsKey(BaseColumnName.COLUMN_ATTEMPTCOUNT)) {
            mUniversal.setAttemptCount(mSubmittedValues.getAsString(BaseColumnName.COLUMN_ATTEMPTCOUNT));
        }
    }

    /**
     * Closes the screen; a course's quiz or feedback goes back to the course, which
     * CourseController closed on opening this one.
     */
    protected void finishScreen() {
        try {
            if (mArrayListCourse != null) {
                Intent intent = new Intent(this, CourseActivity.class);
                intent.putExtra("category", mCategory);
                intent.putExtra("moduleId", mModuleId);
                intent.putExtra("id", mBroadcastId);
                intent.putExtra("universal_object", mUniversal);
                intent.putParcelableArrayListExtra("course", mArrayListCourse);
                startActivity(intent);
            }
            finish();
            AndroidUtilities.exitWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mCategory = intent.getStringExtra("category");
            mUniversal = (Universal) intent.getSerializableExtra("universal_object");
            mModuleId = intent.getStringExtra("moduleId");
            if (TextUtils.isEmpty(mModuleId)) {
                mModuleId = mUniversal.getModuleID();
            }
            mBroadcastId = intent.getStringExtra("id");
            if (TextUtils.isEmpty(mBroadcastId)) {
                mBroadcastId = mUniversal.getBroadcastID();
            }
            // Only CourseController sends a course's items under "course"; "position" is then the
            // item being opened.
            if ("training".equalsIgnoreCase(mCategory) && intent.hasExtra("course")) {
                mArrayListCourse = intent.getParcelableArrayListExtra("course");
                mCoursePosition = intent.getIntExtra("position", 0);
            }
            ArrayList<QuizQuestion> mArrayListAll = mUniversal.getmArrayListQuestions();
            for (int i = 0; i < mArrayListAll.size(); i++) {
                if (!"training".equalsIgnoreCase(mCategory) || getQuestionType().equalsIgnoreCase(mArrayListAll.get(i).getQuestionType())) {
                    mArrayListQuestions.add(mArrayListAll.get(i));
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mTimerTv = (AppCompatTextView) findViewById(R.id.activityFeedbackTimerTv);
            mQuestionCountTv = (AppCompatTextView) findViewById(R.id.activityFeedbackQuestionCountTv);
            mViewPager = (ViewPager) findViewById(R.id.activityFeedbackViewPager);
            mPreviousBtn = (AppCompatButton) findViewById(R.id.activityFeedbackPreviousBtn);
            mNextBtn = (AppCompatButton) findViewById(R.id.activityFeedbackNextBtn);
            mSubmitBtn = (AppCompatButton) findViewById(R.id.activityFeedbackSubmitBtn);
            mViewPager.setAdapter(getPagerAdapter());
            updateNavigation(0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        try {
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateNavigation(position);
                }
            });
            mPreviousBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            });
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            });
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows "n/total" and the buttons that apply to the page: previous after the first, next
     * before the last, submit on the last. With no questions, none shows.
     */
    private void updateNavigation(int position) {
        try {
            int mTotal = mArrayListQuestions.size();
            mQuestionCountTv.setText(mTotal > 0 ? (position + 1) + "/" + mTotal : "");
            mPreviousBtn.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            mNextBtn.setVisibility(position < mTotal - 1 ? View.VISIBLE : View.GONE);
            mSubmitBtn.setVisibility(mTotal > 0 && position == mTotal - 1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
