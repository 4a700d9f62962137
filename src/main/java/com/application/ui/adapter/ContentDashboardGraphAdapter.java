/*
 * Shows each dashboard section as a donut chart with a percent label, a sub-label and a caption,
 * ordered by numeric priority. updateList copies and sorts the sections, then onCreateViewHolder
 * inflates one card per row and onBindViewHolder fills it from the section at that position. When
 * a section lists users, tapping its donut opens ManagerDashboardUserListActivity with those users
 * and a MgrDashData built from the section's module and broadcast ids. MyPerformanceHolder looks
 * up the card's views once, when the row is inflated.
 */
package com.application.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.beans.MgrDashData;
import com.application.beans.MgtDashSectionData;
import com.application.ui.activity.ManagerDashboardUserListActivity;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.github.lzyzsd.circleprogress.DonutProgress;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContentDashboardGraphAdapter extends RecyclerView.Adapter<ContentDashboardGraphAdapter.MyPerformanceHolder> {
    private static final String TAG = ContentDashboardGraphAdapter.class.getSimpleName();
    //Activity context
    private FragmentActivity mActivity;
    // Layout Inflater
    private LayoutInflater inflater;
    /**
     * The adapter's own list, so later adds or removes on the caller's list do not change the rows
     * until updateList runs again.
     */
    private ArrayList<MgtDashSectionData> al_searches = new ArrayList<>();

    public ContentDashboardGraphAdapter(FragmentActivity activity) {
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }


    public void updateList(ArrayList<MgtDashSectionData> searchNotes) {
        al_searches.clear();
        al_searches.addAll(searchNotes);
        // Sorting happens before notifyDataSetChanged, so the rows are already in priority order
        // when they first draw.
        Collections.sort(al_searches, new Comparator<MgtDashSectionData>() {
            @Override
            public int compare(MgtDashSectionData lhs, MgtDashSectionData rhs) {

                // Priorities are compared as integers, so "2" sorts before "10" (a string
                // comparison would put "10" first); a priority that is not a number throws out of
                // updateList and notifyDataSetChanged is not reached.
                return Integer.compare(Integer.parseInt(lhs.getPriority()), Integer.parseInt(rhs.getPriority()));
            }
        });
        // A full refresh, because the whole list has been replaced.
        notifyDataSetChanged();
    }


    @Override
    public MyPerformanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // inflate the layout
            View view = inflater.inflate(R.layout.layout_item_mgt_dash_graph, parent, false);
            return new MyPerformanceHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or holder creation throws; the adapter then hands
        // RecyclerView a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(final MyPerformanceHolder holder, int position) {
        try {

            final MgtDashSectionData data = al_searches.get(position);
            holder.mgtDash_donutTv_Bottom_Label.setText(data.getCircleBelowTitle());
            holder.mgtDash_donutTv_Percent.setText(data.getCircleTitle());
            holder.mgtDash_donutTv_Percent_Label.setText(data.getCircleSubTitle());

            final String strokeColor = data.getCircleStrokeColor();
            FileLog.e(TAG, strokeColor);
            // Color.parseColor throws on a string it cannot read, and the outer catch then skips
            // the ring colour, the progress and the click listener for this row.
            int color = Color.parseColor(strokeColor);

            // Defaults to 0 so that an unparseable fill percent shows an empty ring instead of
            // ending the bind.
            float fillpercent = 0.0F;
            holder.mgtDash_donutProgress.setFinishedStrokeColor(color);
            try {
                // The parsed value goes to the ring unchanged, e.g. "62.5" fills it to 62.5.
                fillpercent = Float.parseFloat(data.getCircleFillPercent());
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            holder.mgtDash_donutProgress.setProgress(fillpercent);

            final ArrayList userList = data.getUserList();
            // The click listener is attached only when the section has at least one user.
            if (userList.size() > 0) {
                holder.mgtDash_donutProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mActivity, ManagerDashboardUserListActivity.class);
                            // The whole user list travels as a single extra under the key "TagID".
                            intent.putExtra("TagID", userList);
                            // The circle's broadcast, whose completed and pending users the
                            // screen fetches.
                            intent.putExtra("object", new MgrDashData(data.getCircleBelowTitle(),
                                    Utilities.getLocalModuleNameFromId(Integer.parseInt(data.getModuleID())), data.getModuleID(), data.getBroadcastID()));
                            mActivity.startActivity(intent);
                            // Runs after startActivity so the enter animation applies to the new
                            // screen.
                            AndroidUtilities.enterWindowAnimation(mActivity);
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    /**
     * Caches the card's ring and three text views so binding does no view lookups.
     */
    public static class MyPerformanceHolder extends RecyclerView.ViewHolder {
        private LinearLayout mgtDash_rv;
        private DonutProgress mgtDash_donutProgress;
        private AppCompatTextView mgtDash_donutTv_Bottom_Label, mgtDash_donutTv_Percent, mgtDash_donutTv_Percent_Label;

        MyPerformanceHolder(View itemView) {
            super(itemView);
            try {
                mgtDash_rv = (LinearLayout) itemView.findViewById(R.id.mgtDash_ll);
                mgtDash_donutProgress = (DonutProgress) itemView.findViewById(R.id.mgtDash_donutProgress);
                mgtDash_donutTv_Bottom_Label = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_donutTv_Bottom_Label);
                mgtDash_donutTv_Percent = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_donutTv_Percent);
                mgtDash_donutTv_Percent_Label = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_donutTv_Percent_Label);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
