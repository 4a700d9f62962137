/*
 * Builds the list of a course's items and shows it under the course description. The list comes
 * either from the "course" extra that the quiz and feedback screens hand back, or fresh from the
 * broadcast and the stored file rows. getIntentData must run first in onCreate, because the
 * toolbar title and initUi both read mUniversal and mArrayListCourse. Each tap passes the current
 * list and position to CourseController, which decides what happens next.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.application.beans.Course;
import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.ui.adapter.CourseAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.CourseController;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * A course's contents: its files in order, then its quiz and its feedback when it has questions
 * of those kinds, listed by CourseAdapter. A tap hands the item to CourseController, which opens
 * it (and closes this screen) once the items before it are done.
 *
 * Opened with the course broadcast as "universal_object"; the quiz and feedback screens open it
 * again with the items, and what has been done, as "course".
 */
public class CourseActivity extends BaseActivity {

    private static final String TAG = CourseActivity.class.getSimpleName();

    private AppCompatTextView mCourseDescriptionTv;
    private RecyclerView mRecyclerView;
    private CourseAdapter mAdapter;

    private Universal mUniversal;
    private String mModuleId;
    private ArrayList<Course> mArrayListCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setSecurity();
        // Must run before the two calls below, which read mUniversal and the course list it fills.
        getIntentData();
        initToolBarWithTitle(mUniversal.getTitle());
        initUi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mUniversal = (Universal) intent.getSerializableExtra("universal_object");
            mModuleId = intent.getStringExtra("moduleId");
            // An empty or missing "moduleId" extra falls back to the broadcast's own module id.
            if (TextUtils.isEmpty(mModuleId)) {
                mModuleId = mUniversal.getModuleID();
            }
            // A list handed back keeps the done flags that were set in memory after a quiz or
            // feedback; without that extra, they are read again from the file table and the
            // broadcast.
            if (intent.hasExtra("course")) {
                mArrayListCourse = intent.getParcelableArrayListExtra("course");
            } else {
                mArrayListCourse = getCourseList();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The items of the course broadcast. A file is done when its row says read (CourseController
     * writes that for the files it opens outside the app); the quiz when it has been attempted;
     * the feedback when the course is read.
     */
    private ArrayList<Course> getCourseList() {
        ArrayList<Course> mArrayList = new ArrayList<>();
        try {
            String mBroadcastId = mUniversal.getBroadcastID();
            ArrayList<FileInfo> mArrayListFileInfo = mUniversal.getmArrayListFileInfo();
            // Files keep the broadcast's order, so they take the first positions, and the quiz and
            // feedback items follow them.
            for (int i = 0; i < mArrayListFileInfo.size(); i++) {
                FileInfo mFileInfo = mArrayListFileInfo.get(i);
                mArrayList.add(new Course(mBroadcastId, mFileInfo.getFileID(), mFileInfo.getName(), mFileInfo.getType(),
                        mFileInfo.getRemoteURLPath(), mFileInfo.getRemoteURL(), mFileInfo.getSize(), mFileInfo.getRemoteURL(),
                        isFileRead(mFileInfo.getFileID())));
            }
            boolean isQuiz = false, isFeedback = false;
            // Each kind adds at most one item, however many questions it has: three quiz questions
            // and one feedback question give one Quiz item and one Feedback item. Types are
            // compared ignoring case.
            for (QuizQuestion mQuestion : mUniversal.getmArrayListQuestions()) {
                isQuiz = isQuiz || "quiz".equalsIgnoreCase(mQuestion.getQuestionType());
                isFeedback = isFeedback || "feedback".equalsIgnoreCase(mQuestion.getQuestionType());
            }
            if (isQuiz) {
                // The quiz counts as done when the attempt count is neither empty nor "0": "2"
                // gives true, while "" or "0" gives false.
                mArrayList.add(new Course(mBroadcastId, "", "Quiz", "quiz", "", "", "0", "",
                        !TextUtils.isEmpty(mUniversal.getAttemptCount()) && !mUniversal.getAttemptCount().equals("0")));
            }
            if (isFeedback) {
                mArrayList.add(new Course(mBroadcastId, "", "Feedback", "feedback", "", "", "0", "", mUniversal.getIsRead()));
            }
        } catch (Exception e) {
            // Any failure is logged, and the items added so far are still returned.
            FileLog.e(TAG, e);
        }
        return mArrayList;
    }

    private boolean isFileRead(String mFileId) {
        Cursor mCursor = null;
        try {
            // Asks only for the read column of rows whose file id matches.
            mCursor = getContentResolver().query(DBConstant.File_Columns.CONTENT_URI, new String[]{BaseColumnName.COLUMN_ISREAD},
                    "_fileid=?", new String[]{mFileId}, null);
            // Only the first matching row decides. Boolean.parseBoolean is true just for "true" in
            // any case, so a null cursor, no row, a null value or any other text gives false.
            return mCursor != null && mCursor.moveToFirst() && Boolean.parseBoolean(mCursor.getString(0));
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        } finally {
            // Runs on every path, including both returns, so the cursor is closed whatever the
            // query gave.
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    private void initUi() {
        try {
            mCourseDescriptionTv = (AppCompatTextView) findViewById(R.id.activityCourseDescriptionTv);
            mCourseDescriptionTv.setText(mUniversal.getDescription());
            // The description view is hidden when the text is null or empty.
            mCourseDescriptionTv.setVisibility(TextUtils.isEmpty(mUniversal.getDescription()) ? View.GONE : View.VISIBLE);
            mRecyclerView = (RecyclerView) findViewById(R.id.activityCourseRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CourseAdapter(this, mArrayListCourse);
            mAdapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // A controller is obtained on each tap with the current list and the
                        // tapped position; whether the item opens is decided there.
                        CourseController.getInstance(CourseActivity.this, mUniversal, mArrayListCourse, position, mModuleId).redirectUserToNextContent();
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
