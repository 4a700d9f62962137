/*
 * Shows a quiz's introduction, built from the broadcast row stored under the "id" extra, and then
 * hands off to QuizActivity. onCreate runs in a fixed order. The extras and the database row are
 * read first, so mCategory and mUniversal exist when the toolbar title is built and the views are
 * filled. The click listener is attached only after initUi has found the button. The loaded
 * Universal is kept in mUniversal and passed whole to the quiz, and this screen then finishes.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.application.beans.Universal;
import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * A quiz's introduction before QuizActivity: its title, description, number of questions, time
 * limit and points, and a start button. Opened by TargetRecyclerActivity with the quiz's
 * broadcast "id" and its "category"; the broadcast is read from the database.
 */
public class QuizDescriptionActivity extends BaseActivity {

    private static final String TAG = QuizDescriptionActivity.class.getSimpleName();

    private AppCompatTextView mTitleTv;
    private AppCompatTextView mDescriptionTv;
    private AppCompatTextView mQuestionCountTv;
    private AppCompatTextView mTimerTv;
    private AppCompatTextView mPointsTv;
    private AppCompatButton mStartBtn;

    private String mCategory;
    private String mBroadcastId;
    private Universal mUniversal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_description);
        setSecurity();
        getIntentData();
        // The title comes from the category extra, so getIntentData must run before this line.
        initToolBarWithTitle(Utilities.getModuleClientName(mCategory));
        initUi();
        setUiListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    /**
     * When the query finds no row or throws, mUniversal stays null; initUi and startQuiz both
     * check for that.
     */
    private void getIntentData() {
        Cursor mCursor = null;
        try {
            mCategory = getIntent().getStringExtra("category");
            mBroadcastId = getIntent().getStringExtra("id");
            // The id is bound to the "?" placeholder as a selection argument rather than written
            // into the SQL text.
            mCursor = getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                    BaseColumnName.COLUMN_BROADCASTID + "=?", new String[]{mBroadcastId}, null);
            if (mCursor != null) {
                ArrayList<Universal> mArrayList = Universal.retrieveFromDatabase(mCursor);
                if (mArrayList.size() > 0) {
                    // If several rows share the id, only the first one returned is used.
                    mUniversal = mArrayList.get(0);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            // The cursor is closed in finally, so it is released even when retrieveFromDatabase
            // throws.
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Without the broadcast in the database the screen stays empty and start does nothing.
     */
    private void initUi() {
        try {
            mTitleTv = (AppCompatTextView) findViewById(R.id.activityQuizDescriptionTitleTv);
            mDescriptionTv = (AppCompatTextView) findViewById(R.id.activityQuizDescriptionDescTv);
            mQuestionCountTv = (AppCompatTextView) findViewById(R.id.activityQuizDescriptionQuestionCountTv);
            mTimerTv = (AppCompatTextView) findViewById(R.id.activityQuizDescriptionTimerTv);
            mPointsTv = (AppCompatTextView) findViewById(R.id.activityQuizDescriptionPointsTv);
            mStartBtn = (AppCompatButton) findViewById(R.id.activityQuizDescriptionStartBtn);
            if (mUniversal != null) {
                mTitleTv.setText(mUniversal.getTitle());
                mDescriptionTv.setText(mUniversal.getDescription());
                // The count is the size of the question list, so ten questions show "10 " followed
                // by the questions label.
                mQuestionCountTv.setText(mUniversal.getmArrayListQuestions().size() + " " + getResources().getString(R.string.item_recycler_mobcast_feedback_questions));
                // The time limit is in seconds; "0" means none and shows no timer.
                if (!TextUtils.isEmpty(mUniversal.getTimeLimit()) && !mUniversal.getTimeLimit().equals("0")) {
                    // parseLong throws on a non-numeric limit; the catch below then logs it, and
                    // the points line is never set.
                    mTimerTv.setText(Utilities.convertTimeFromSecsTo(Long.parseLong(mUniversal.getTimeLimit())));
                } else {
                    mTimerTv.setVisibility(View.GONE);
                }
                mPointsTv.setText(mUniversal.getPoints() + " " + getResources().getString(R.string.pts));
            }
        } catch (Exception e) {
            // Any failure in this block leaves the views not yet filled as they were in the
            // layout.
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        try {
            // If initUi failed before finding the button, mStartBtn is null; the exception here is
            // caught and logged, and start never gets a listener.
            mStartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startQuiz();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens the quiz in place of this screen, with the extras QuizActivity reads.
     */
    private void startQuiz() {
        try {
            if (mUniversal == null) {
                return;
            }
            Intent intent = new Intent(this, QuizActivity.class);
            intent.putExtra("category", mCategory);
            intent.putExtra("id", mBroadcastId);
            // The module id is taken from the stored broadcast, not from an extra of this screen.
            intent.putExtra("moduleId", mUniversal.getModuleID());
            // The whole Universal is passed, so QuizActivity receives the questions and time limit
            // without reading the database again.
            intent.putExtra("universal_object", mUniversal);
            intent.putExtra("position", 0);
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(this);
            // Finishing after the start means that back from the quiz skips this introduction.
            finish();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
