package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.application.beans.ActionRead;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * The users who have not read a broadcast, in the rows of ActionReadRecyclerAdapter. A row's
 * photo reports its clicks as itemRecyclerActionUnReadIv, and its message icon, which here asks
 * the user to read the broadcast, as itemRecyclerActionUnReadRecommendLayout.
 */
public class ActionUnReadRecyclerAdapter extends ActionReadRecyclerAdapter {

    private static final String TAG = "ActionUnReadRecyclerAdapter";

    public ActionUnReadRecyclerAdapter(Context context, ArrayList<ActionRead> array, View headerView) {
        super(context, array, headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder instanceof ActionReadViewHolder) {
            ActionReadViewHolder holder = (ActionReadViewHolder) viewHolder;
            holder.mUserIv.setId(R.id.itemRecyclerActionUnReadIv);
            holder.mMessageIv.setId(R.id.itemRecyclerActionUnReadRecommendLayout);
            holder.mMessageIv.setOnClickListener(holder);
        }
        return viewHolder;
    }
}
