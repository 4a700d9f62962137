/*
 * Shows chart titles ordered by priority, and a tap on a row asks the owning ChartListActivity to
 * open that chart. updateList replaces the adapter's own list, sorts it and refreshes the view,
 * and each bind reads the item at its position from that list.
 */
package com.application.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.ui.activity.ChartListActivity;
import com.application.ui.charts.beans.Charts;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChartListAdapter extends RecyclerView.Adapter<ChartListAdapter.MyPerformanceHolder> {

    /**
     * The adapter's own copy of the items; getItemCount and onBindViewHolder read only this list.
     */
    private ArrayList<Charts> al_searches = new ArrayList<>();
    private ChartListActivity mActivity;
    private LayoutInflater inflater;

    public ChartListAdapter(ChartListActivity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    /**
     * Copies the items, so later changes to the caller's list do not show until the next call.
     * Sorting uses the natural order of getPriority(), and Collections.sort is stable, so equal
     * priorities keep their incoming order.
     */
    public void updateList(ArrayList<Charts> list) {
        al_searches.clear();
        al_searches.addAll(list);
        Collections.sort(al_searches, new Comparator<Charts>() {
            public int compare(Charts emp1, Charts emp2) {
                return emp1.getPriority().compareTo(emp2.getPriority());
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public MyPerformanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = inflater.inflate(R.layout.item_recycler_chart_items, parent, false);
            return new MyPerformanceHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation threw; the exception has already been printed.
        return null;
    }

    @Override
    public void onBindViewHolder(MyPerformanceHolder holder, int position) {
        try {
            final Charts dashboard = al_searches.get(position);
            holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over the Charts item bound at this position when the row was bound.
                    mActivity.redirectToNextScreen(dashboard);
                }
            });
            holder.actMyPerform_tv_label.setText(dashboard.getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }


    public static class MyPerformanceHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView actMyPerform_tv_label;
        private LinearLayout actMyPerform_fl_mRootLayout;

        MyPerformanceHolder(View itemView) {
            super(itemView);
            try {
                actMyPerform_fl_mRootLayout = (LinearLayout) itemView.findViewById(R.id.actMyPerform_fl_mRootLayout);
                actMyPerform_tv_label = (AppCompatTextView) itemView.findViewById(R.id.actMyPerform_tv_label);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
