package com.application.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.beans.TaskInfo;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.FileLog;
import com.application.utils.LinearLayoutManager;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class TodoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = TodoDetailsAdapter.class.getSimpleName();

    /**
     * getItemViewType maps positions 0, 1 and 2 to these view types in that order.
     */
    private static final int VIEW_TYPE_INCOMPLETE = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_COMPLETE = 2;

    protected LayoutInflater mInflater;
    private TodoDetailActivity mActivity;

    protected String stringIsApproved = "0";
    /**
     * The caller's list itself, not a copy, so setIsCompleted in clickedOnItem also changes the
     * task objects the caller holds.
     */
    private ArrayList<TaskInfo> mArraListOriginal;
    /**
     * Rebuilt from mArraListOriginal on every split; the nested adapters copy from this list and
     * completeList.
     */
    private ArrayList<TaskInfo> inCompleteList = new ArrayList<>();
    private ArrayList<TaskInfo> completeList = new ArrayList<>();


    /**
     * The activity's mRvTaskList must already be set, because the constructor splits the tasks and
     * processNotify reads that view straight away.
     */
    public TodoDetailsAdapter(TodoDetailActivity mActivity, ArrayList<TaskInfo> dataArrayList, String approvedStatus) {
        this.mArraListOriginal = dataArrayList;
        this.stringIsApproved = approvedStatus;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        filterListAndFillArray();
    }

    /**
     * list filter for two separate list and display into two separate layout one for complete and other for incomplete.
     */
    private void filterListAndFillArray() {
        inCompleteList.clear();
        completeList.clear();
        // Under status "1" every task goes to the completed list regardless of its own flag; under
        // any other status each task is placed by getIsCompleted.
        if (stringIsApproved.equalsIgnoreCase("1")) {
            completeList.addAll(mArraListOriginal);
        } else {
            for (int i = 0; i < mArraListOriginal.size(); i++) {
                if (!mArraListOriginal.get(i).getIsCompleted()) {
                    inCompleteList.add(mArraListOriginal.get(i));
                } else {
                    completeList.add(mArraListOriginal.get(i));
                }
            }
        }
        processNotify();

        //if all the tasks are complete then show submit else donot show submit button
        if (completeList.size() == mArraListOriginal.size() && !stringIsApproved.equalsIgnoreCase("1")) {
            mActivity.setUpSubmitButton(true);
        } else {
            mActivity.setUpSubmitButton(false);
        }
    }

    /**
     * this is to prevent "Cannot call this method while RecyclerView is computing a layout"
     */
    private void processNotify() {
        // While the outer list is laying out, the redraw is retried every second on a Handler
        // bound to the calling thread's looper, until the layout has finished.
        if (mActivity.mRvTaskList.isComputingLayout()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    processNotify();
                }
            }, 1000);

        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each list holder starts with the list as it is at creation time; later changes reach it
        // through onBindViewHolder.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.list_item_todo_child_list_header, parent, false));
        } else if (viewType == VIEW_TYPE_INCOMPLETE) {
            return new InCompleteViewHolder(mActivity, this, mInflater.inflate(R.layout.list_item_todo_child_list, parent, false), inCompleteList, stringIsApproved);
        } else {
            return new TodoTaskViewHolder(mActivity, this, mInflater.inflate(R.layout.list_item_todo_child_list, parent, false), completeList, stringIsApproved);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderCasted = (HeaderViewHolder) holder;
            // The header shows only when at least one task is completed; otherwise it is set to
            // GONE and takes no space.
            if (completeList.size() > 0) {
                holderCasted.mTvHeader.setVisibility(View.VISIBLE);
            } else {
                holderCasted.mTvHeader.setVisibility(View.GONE);
            }
        } else if (holder instanceof InCompleteViewHolder) {
            InCompleteViewHolder inCompleteHolder = (InCompleteViewHolder) holder;
            // The returned adapter may be a new one, so the holder stores it to stay in step with
            // what its RecyclerView now shows.
            inCompleteHolder.todoChildAdapter = updateChildAdapter(inCompleteHolder.recyclerView, inCompleteHolder.todoChildAdapter, inCompleteList);
        } else {
            TodoTaskViewHolder completeHolder = (TodoTaskViewHolder) holder;
            completeHolder.todoChildAdapter = updateChildAdapter(completeHolder.recyclerView, completeHolder.todoChildAdapter, completeList);
        }
    }

    /**
     * Hands the rows to a child list. Its adapter takes the status only when created, so one made
     * for another status is replaced; that also drops its rows' tap listeners.
     */
    private TodoChildAdapter updateChildAdapter(RecyclerView recyclerView, TodoChildAdapter childAdapter, ArrayList<TaskInfo> list) {
        // The comparison is case-sensitive equals, so a status that differs only in letter case
        // also gets a new adapter.
        if (!stringIsApproved.equals(childAdapter.stringIsApproved)) {
            childAdapter = new TodoChildAdapter(mActivity, this, list, stringIsApproved);
            recyclerView.setAdapter(childAdapter);
        }
        childAdapter.updateList(list);
        return childAdapter;
    }

    /**
     * Re-splits the lists and rebinds the rows. Child adapters are rebuilt on bind when the
     * status differs from their own, because updateList passes lists alone.
     */
    public void updateSubmittion(String approvedStatus) {
        // The status must be stored before the split, because filterListAndFillArray reads it to
        // choose both the split and the submit button state.
        this.stringIsApproved = approvedStatus;
        filterListAndFillArray();
    }

    /**
     * @param mTodotask   to get broadcast meta data and task id needed for getting stored into database
     * @param isCompleted to mark in database and prepared list
     */
    public void clickedOnItem(TaskInfo mTodotask, boolean isCompleted) {
            // Every task whose ID matches, ignoring case, is updated and written. Duplicate IDs
            // therefore each get their own database write with the same values.
            for (int i = 0; i < mArraListOriginal.size(); i++) {
                if (mArraListOriginal.get(i).getTaskID().equalsIgnoreCase(mTodotask.getTaskID())) {
                    FileLog.e(TAG, "isChecked :: " + isCompleted);
                    mArraListOriginal.get(i).setIsCompleted(isCompleted);

                    // update value into database here
                    ContentValues tempContentValues = new ContentValues();
                    // Builds the stored task row from the module, broadcast and task IDs, and
                    // stores completion as the text "1" or "0".
                    tempContentValues.put("_moduleid", mTodotask.getModuleID());
                    tempContentValues.put("_broadcastid", mTodotask.getBroadcastID());
                    tempContentValues.put("_taskid", mTodotask.getTaskID());
                    tempContentValues.put("_iscompleted", isCompleted ? "1" : "0");
                    DatabaseManager.getInstance().insertIntoDatabase(mActivity, mActivity.getContentResolver(), DBConstant.Task_Columns.CONTENT_URI, tempContentValues, false, "", null);
                }
            }

            // rebuild both lists and refresh the views
            filterListAndFillArray();
        }

    @Override
    public int getItemCount() {
        // There are always three rows, even when a list is empty; an empty nested list simply
        // shows no task rows.
        return 3;
    }

    /**
     * @return to check which view is required.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_INCOMPLETE;
        } else if (position == 1) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_COMPLETE;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Hides the divider at position 0, the incomplete list, and shows it for the header and
        // the completed list.
        if (position == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ViewHolder class.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mTvHeader;
        LinearLayout mLlRootTaskLayout;

        public HeaderViewHolder(View view) {
            super(view);
            mTvHeader = (TextView) view.findViewById(R.id.activtiy_todo_detail_row_tv_header);
            mLlRootTaskLayout = (LinearLayout) view.findViewById(R.id.activtiy_todo_detail_row_ll_root_task_layout);
        }
    }


    /**
     * this is child of recycler view which contains completed tasks.
     */
    public class TodoTaskViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TodoChildAdapter todoChildAdapter;

        public TodoTaskViewHolder(final Context context, final TodoDetailsAdapter todoDetailsAdapter, View view, final ArrayList<TaskInfo> completeList, final String stringIsApproved) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_todo_child);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setNestedScrollingEnabled(false);
            todoChildAdapter = new TodoChildAdapter(context, todoDetailsAdapter, completeList, stringIsApproved);
            recyclerView.setAdapter(todoChildAdapter);
        }
    }


    /**
     * this is child of recycler view which contains inCompleted tasks.
     */
    public class InCompleteViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TodoChildAdapter todoChildAdapter;
        ArrayList<TaskInfo> childDataArrayList;

        public InCompleteViewHolder(final Context context, final TodoDetailsAdapter todoDetailsAdapter, View view, final ArrayList<TaskInfo> inCompleteList, final String stringIsApproved) {
            super(view);
            // Holds the outer adapter's incomplete list itself, the same object that
            // filterListAndFillArray clears and refills.
            this.childDataArrayList = inCompleteList;
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_todo_child);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setNestedScrollingEnabled(false);
            todoChildAdapter = new TodoChildAdapter(context, todoDetailsAdapter, this.childDataArrayList, stringIsApproved);
            recyclerView.setAdapter(todoChildAdapter);
        }
    }
}
