/*
 * Lists grievances as cards showing a title, the latest chat response, a status badge and the last
 * reply time. The list is shared with the caller by reference. Taps on a card's root layout go to
 * an optional item click listener along with the holder's layout position. It also answers
 * FlexibleDividerDecoration about divider visibility. Errors during binding are logged through
 * FileLog and leave that row partly filled.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.beans.Grievance;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class GrievancesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider {
    /**
     * Log tag for FileLog output in onBindViewHolder.
     */
    private static String TAG = "GrievancesAdapter";

    private Context context;
    private ArrayList<Grievance> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * The caller's list is kept as is, so changes to it need a notify call before they appear on
     * screen.
     */
    public GrievancesAdapter(Context context, ArrayList<Grievance> mList) {
        this.context = context;
        this.mList = mList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Holders are cast to GrievanceViewHolder, the only type onCreateViewHolder creates.
            Grievance grievances = mList.get(position);
            ((GrievanceViewHolder) holder).txtTitle.setText(grievances.getmTitle());
            ((GrievanceViewHolder) holder).txtMessage.setText(grievances.getmChatResponse());
            String mGrievanceStatus = grievances.getmGrievanceStatus();
            // A non-empty status is shown in upper case after the localized status label. The open
            // badge is used when the lower-cased status contains "open", so a value like
            // "Reopened" also gets the open shape. Any other value gets the closed shape.
            if (!TextUtils.isEmpty(mGrievanceStatus)) {
                ((GrievanceViewHolder) holder).txtStatus.setText(context.getString(R.string.status) + " " + mGrievanceStatus.toUpperCase());
                ((GrievanceViewHolder) holder).statusView.setBackgroundDrawable(mGrievanceStatus.toLowerCase().contains("open") ?
                        context.getResources().getDrawable(R.drawable.shape_round_grievance_status_open) :
                        context.getResources().getDrawable(R.drawable.shape_round_grievance_status_closed));
            } else {
                ((GrievanceViewHolder) holder).txtStatus.setText("");
                ((GrievanceViewHolder) holder).statusView.setBackgroundDrawable(null);
            }
            // The last chat time is expected as epoch milliseconds in decimal text, and it is
            // logged on every bind.
            String mLastChatTime = grievances.getmTime();
            FileLog.e(TAG,"mLastChatTime : "+ mLastChatTime);
            ((GrievanceViewHolder) holder).txtLastMessageTime.setText("");
            if (!TextUtils.isEmpty(mLastChatTime)) {
                ((GrievanceViewHolder) holder).txtLastMessageTime.setText("Last Reply : " + Utilities.getDateTimeFromMilliSeconds_(
                        Long.parseLong(mLastChatTime)));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public GrievanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrievanceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_grievance_, parent, false));
    }

    /**
     * Each holder registers itself as the click listener of its root layout once, when it is
     * created.
     */
    class GrievanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout rootLayout;
        AppCompatTextView txtTitle;
        AppCompatTextView txtMessage;
        AppCompatTextView txtStatus;
        AppCompatTextView txtLastMessageTime;
        View statusView;

        public GrievanceViewHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.itemRecyclerGrievanceRootLayout);
            txtTitle = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerGrievanceTitleTv);
            txtMessage = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerGrievanceMessageTv);
            txtStatus = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerGrievanceStatusTv);
            txtLastMessageTime = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerGrievanceLastMessageTimeTv);
            statusView = itemView.findViewById(R.id.itemRecyclerGrievanceStatusView);
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The layout position is the row's place in the list as currently laid out.
                onItemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Returns false for every position, so every row keeps its divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Receives the whole item view and its layout position when a card is tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
