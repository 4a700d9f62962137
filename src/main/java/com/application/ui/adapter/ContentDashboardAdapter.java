/*
 * Shows dashboard sections sorted by numeric priority, each as a title above a nested two-column
 * grid. updateList replaces and sorts the list. Each bind then creates a fresh
 * ContentDashboardGraphAdapter for the section's nested RecyclerView and passes it that section's
 * data list.
 */
package com.application.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.beans.MgtDashSections;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContentDashboardAdapter extends RecyclerView.Adapter<ContentDashboardAdapter.MyPerformanceHolder> {
    private ArrayList<MgtDashSections> al_searches = new ArrayList<>();
    private FragmentActivity mActivity;
    private LayoutInflater inflater;

    public ContentDashboardAdapter(FragmentActivity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    /**
     * Copies the given list and sorts the copy in ascending order of priority, parsed as integers.
     * For example, priorities "3", "1" and "2" end up in the order 1, 2, 3. A priority that is not
     * an integer throws NumberFormatException from here after the old rows have already been
     * cleared.
     */
    public void updateList(ArrayList<MgtDashSections> list) {
        al_searches.clear();
        al_searches.addAll(list);
        Collections.sort(al_searches, new Comparator<MgtDashSections>() {
            @Override
            public int compare(MgtDashSections o1, MgtDashSections o2) {
                return Integer.compare(Integer.parseInt(o1.getPriority()), Integer.parseInt(o2.getPriority()));
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public MyPerformanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // If inflation or the holder setup throws, the error is printed and null is returned
            // instead of a holder.
            View v = inflater.inflate(R.layout.layout_item_mgt_dash, parent, false);
            return new MyPerformanceHolder(mActivity, v);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final MyPerformanceHolder holder, final int position) {
        try {
            MgtDashSections mObj = al_searches.get(position);
            holder.mgtDash_summary_label.setText(mObj.getSectionTitle());
            Utilities.applyBoldFont(holder.mgtDash_summary_label);
            // A new graph adapter is created on every bind, so a recycled nested list never keeps
            // the previous section's data. The adapter is attached before it receives the
            // section's data list.
            ContentDashboardGraphAdapter graphAdapter = new ContentDashboardGraphAdapter(mActivity);
            holder.mgtDash_summary_rv.setAdapter(graphAdapter);
            graphAdapter.updateList(mObj.getSectionDataList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    public static class MyPerformanceHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mgtDash_summary_label;
        private RecyclerView mgtDash_summary_rv;

        /**
         * Each holder gets its own GridLayoutManager with two columns, set once here rather than
         * on every bind.
         */
        MyPerformanceHolder(FragmentActivity activity, View itemView) {
            super(itemView);
            try {
                mgtDash_summary_label = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_summary_label);
                mgtDash_summary_rv = (RecyclerView) itemView.findViewById(R.id.mgtDash_summary_rv);
                int spanCount = 2;
                GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, spanCount);
                mgtDash_summary_rv.setLayoutManager(linearLayoutManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
