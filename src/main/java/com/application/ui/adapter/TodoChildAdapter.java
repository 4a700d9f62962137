package com.application.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.beans.TaskInfo;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class TodoChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    protected LayoutInflater mInflater;
    protected TodoDetailsAdapter mSuperAdapter;
    /**
     * The adapter's own list of rows; clearing and refilling it in the constructor and in
     * updateList leaves the caller's list object untouched.
     */
    private ArrayList<TaskInfo> dataArrayList = new ArrayList<>();
    protected String stringIsApproved = "0";

    public TodoChildAdapter(Context context, TodoDetailsAdapter mSuperAdapter, ArrayList<TaskInfo> dataArrayList, String approvedStatus) {
        this.dataArrayList.clear();
        this.dataArrayList.addAll(dataArrayList);
        this.stringIsApproved = approvedStatus;
        this.mSuperAdapter = mSuperAdapter;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodoTaskViewHolder(mInflater.inflate(R.layout.activity_todo_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaskInfo mTodotask = dataArrayList.get(position);
        if (mTodotask != null) {
            final TodoTaskViewHolder holderCasted = (TodoTaskViewHolder) holder;
            // The paint flags are combined bitwise so only the strike-through bit changes: OR sets
            // it for completed tasks and AND with its complement clears it. Both branches are
            // needed because a recycled holder may still carry the bit from an earlier row.
            if (mTodotask.getIsCompleted()) {
                holderCasted.mCbTask.setChecked(true);
                // add strike to text
                holderCasted.mTvTask.setPaintFlags(holderCasted.mTvTask.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holderCasted.mCbTask.setChecked(false);
                // remove strike from text
                holderCasted.mTvTask.setPaintFlags(holderCasted.mTvTask.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holderCasted.mTvTask.setText(mTodotask.getTaskDetails());
            // tasks can only be toggled while the approval status is "0", "null" or "3"
            if (stringIsApproved.equalsIgnoreCase("0") || stringIsApproved.equalsIgnoreCase("null") || stringIsApproved.equalsIgnoreCase("3")) {
                // The status check ignores case, so "NULL" also enables editing; any other status,
                // such as "1", takes the branch below.
                holderCasted.mCbTask.setEnabled(true);

                // listener to the checkbox text, to make easy to check
                holderCasted.mTvTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the text does not toggle the checkbox, so the new state is the
                        // inverse of the current one: an unchecked box reports true.
                        FileLog.e("onClick ", ":mTvTask " + !holderCasted.mCbTask.isChecked());
                        mSuperAdapter.clickedOnItem(mTodotask, !holderCasted.mCbTask.isChecked());
                    }
                });
                // listener on the checkbox itself
                holderCasted.mCbTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // By the time this runs the checkbox has already toggled itself, so
                        // isChecked() is already the new state and is passed on unchanged.
                        FileLog.e("onClick ", ":mCbTask " + holderCasted.mCbTask.isChecked());
                        mSuperAdapter.clickedOnItem(mTodotask, holderCasted.mCbTask.isChecked());
                    }
                });
            } else {
                // With the checkbox disabled, taps on it no longer change its checked state.
                holderCasted.mCbTask.setEnabled(false);
                // clear the click listener of the row layout
                holderCasted.mLlRootTaskLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public void updateList(ArrayList<TaskInfo> dataArrayList) {
        this.dataArrayList.clear();
        this.dataArrayList.addAll(dataArrayList);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class.
     */
    public class TodoTaskViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTvTask;
        AppCompatCheckBox mCbTask;
        LinearLayout mLlRootTaskLayout;

        /**
         * Looks up the text, checkbox and row layout once per inflated row, so each bind can use
         * them directly.
         */
        public TodoTaskViewHolder(View view) {
            super(view);
            mTvTask = (AppCompatTextView) view.findViewById(R.id.activtiy_todo_detail_row_tv_task);
            mCbTask = (AppCompatCheckBox) view.findViewById(R.id.activtiy_todo_detail_row_cb_task);
            mLlRootTaskLayout = (LinearLayout) view.findViewById(R.id.activtiy_todo_detail_row_ll_root_task_layout);
        }
    }

    /**
     * Hides the divider for the first row only; every later position reports a visible divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        if (position == 0) {
            return true;
        } else {
            return false;
        }
    }
}
