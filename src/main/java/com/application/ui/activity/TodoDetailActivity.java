package com.application.ui.activity;

import android.content.ContentValues;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.application.ui.adapter.TodoDetailsAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

/**
 * The detail screen of a to-do: its tasks in TodoDetailsAdapter, which stores each tick, and a
 * submit button once every task is done. Submitting sends the tasks to the approver and marks
 * the to-do submitted ("1").
 */
public class TodoDetailActivity extends TextDetailActivity {

    private static final String TAG = TodoDetailActivity.class.getSimpleName();

    private static final String TODO_SUBMIT_API = "https://api.example/api/todo/submit";

    /**
     * The task list; TodoDetailsAdapter waits while it computes a layout.
     */
    public RecyclerView mRvTaskList;
    private TodoDetailsAdapter mAdapter;

    @Override
    protected void setFileUi() {
        super.setFileUi();
        // mRvTaskList and the submit button are set before the adapter, which uses both at once.
        mRvTaskList = findViewById(R.id.detailTaskRv);
        mRvTaskList.setVisibility(View.VISIBLE);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mRvTaskList.setNestedScrollingEnabled(false);
        mPositiveBtn.setText(R.string.detail_submit);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTasks();
            }
        });
        // A missing status reads "null", which leaves the tasks open, as in the to-do rows.
        mAdapter = new TodoDetailsAdapter(this, mUniversal.getmArrayListTaskInfo(), "" + mUniversal.getIsApproved());
        mRvTaskList.setAdapter(mAdapter);
    }

    /**
     * Shows the submit button when every task is done and the to-do is not submitted yet.
     */
    public void setUpSubmitButton(boolean isToShow) {
        mPositiveBtn.setVisibility(isToShow && !mUniversal.getIsArchived() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the tasks in the background behind a progress dialog; the server's message is shown
     * when it refuses them.
     */
    private void submitTasks() {
        try {
            if (!Utilities.isInternetConnected()) {
                AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
                return;
            }
            BackgroundAsyncTask submitTask = new BackgroundAsyncTask(this, true, getString(R.string.loadingSubmit),
                    JSONRequestBuilder.getPostTodoSubmitData(mUniversal.getmArrayListTaskInfo(), mUniversal.getApproverID()), TODO_SUBMIT_API, 1, TAG);
            submitTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                @Override
                public void onPostExecute(String response) {
                    String message = Utilities.getErrorMessageFromApi(response);
                    if (Utilities.isSuccessFromApi(response))
                        onTasksSubmitted();
                    else
                        AndroidUtilities.showSnackBar(TodoDetailActivity.this, TextUtils.isEmpty(message) ? getString(R.string.api_connection_timeout) : message);
                }
            });
            submitTask.execute();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void onTasksSubmitted() {
        try {
            mUniversal.setIsApproved("1");
            ContentValues values = new ContentValues();
            values.put("_isapproved", "1");
            updateBroadcastInDB(values);
            mAdapter.updateSubmittion("1");
            setUpSubmitButton(false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
