package com.application.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.beans.MgtDashOverviewData;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class ContentDashboardOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Layout Inflater
    private LayoutInflater inflater;
    private FragmentActivity mActivity;

    public ContentDashboardOverviewAdapter(FragmentActivity activity) {
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * View type ids; they only need to differ from each other.
     */
    private static final int VIEW_HEADER = 11;
    private static final int VIEW_ITEM = 12;
    private ArrayList<MgtDashOverviewData> al_searches = new ArrayList<>();

    /**
     * No sorting is done, so the caller must put the header row first.
     */
    public void updateList(ArrayList<MgtDashOverviewData> searchNotes) {
        al_searches.clear();
        al_searches.addAll(searchNotes);
        // A full refresh, because every row may have changed.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Any type other than VIEW_HEADER gets the item layout.
            if (viewType == VIEW_HEADER) {
                View view = inflater.inflate(R.layout.layout_item_mgtdash_overview_head, parent, false);
                return new MyOverviewHeadHolder(mActivity, view);
            } else {
                View view = inflater.inflate(R.layout.layout_item_mgtdash_overview_item, parent, false);
                return new MyOverviewItemHolder(mActivity, view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation throws, and RecyclerView then receives a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            // Both row kinds read the same three labels from the data; only the holder class
            // decides how they are styled.
            MgtDashOverviewData data = al_searches.get(position);

            // The holder's class, not the position, picks the branch, so it depends on
            // onCreateViewHolder having built the holder from getItemViewType.
            if (holder instanceof MyOverviewItemHolder) {

                MyOverviewItemHolder myOverviewItemHolder = (MyOverviewItemHolder) holder;

                myOverviewItemHolder.mgtDash_overview_label1.setText(data.getLabel1());
                myOverviewItemHolder.mgtDash_overview_label2.setText(data.getLabel2());
                myOverviewItemHolder.mgtDash_overview_label3.setText(data.getLabel3());
            } else if (holder instanceof MyOverviewHeadHolder) {
                MyOverviewHeadHolder myOverviewHeadHolder = (MyOverviewHeadHolder) holder;

                myOverviewHeadHolder.mgtDash_overview_label1.setText(data.getLabel1());
                myOverviewHeadHolder.mgtDash_overview_label2.setText(data.getLabel2());
                myOverviewHeadHolder.mgtDash_overview_label3.setText(data.getLabel3());

                // Bold is applied on every bind; header holders are only ever created for position
                // 0, so item rows never get this styling.
                Utilities.applyBoldFont(myOverviewHeadHolder.mgtDash_overview_label1);
                Utilities.applyBoldFont(myOverviewHeadHolder.mgtDash_overview_label2);
                Utilities.applyBoldFont(myOverviewHeadHolder.mgtDash_overview_label3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With four rows, position 0 is the header and positions 1 to 3 are items; a single row is
        // only a header, and an empty list shows nothing.
        int result = VIEW_ITEM;
        if (position == 0) {
            result = VIEW_HEADER;
        }
        return result;
    }

    /**
     * Holds the three label views of a plain row, found once when the row is inflated.
     */
    public static class MyOverviewItemHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mgtDash_overview_label1, mgtDash_overview_label2, mgtDash_overview_label3;

        MyOverviewItemHolder(FragmentActivity activity, View itemView) {
            super(itemView);
            try {
                mgtDash_overview_label1 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label1);
                mgtDash_overview_label2 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label2);
                mgtDash_overview_label3 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the same three label ids as the item holder, but within the header layout.
     */
    public static class MyOverviewHeadHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mgtDash_overview_label1, mgtDash_overview_label2, mgtDash_overview_label3;

        MyOverviewHeadHolder(FragmentActivity activity, View itemView) {
            super(itemView);
            try {
                mgtDash_overview_label1 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label1);
                mgtDash_overview_label2 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label2);
                mgtDash_overview_label3 = (AppCompatTextView) itemView.findViewById(R.id.mgtDash_overview_label3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
