/*
 * Shows a list of Feedback items in a RecyclerView, with one row per list entry. Each entry's file
 * type picks its row kind: "feedback" in any letter case gets a feedback row, and anything else
 * gets a header holder. onCreateViewHolder builds the holders, and onBindViewHolder fills feedback
 * rows through processFeedbackViewHolder, reading from a list field that callers can swap out.
 * Clicks and long clicks on a row's root layout go to the listeners set through the two setters,
 * along with the row's layout position.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.beans.Feedback;
import com.application.beans.FeedbackFileInfo;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class FeedbackRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = "FeedbackRecyclerAdapter";

    /**
     * onCreateViewHolder treats any type other than VIEW_TYPE_FEEDBACK as a header, so these two
     * values only need to differ.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FEEDBACK = 2;

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Feedback> mArrayListFeedback;
    /**
     * After the first header holder is created, this holds a fresh empty View instead of the
     * caller's header.
     */
    private View mHeaderView;
    private ImageLoader mImageLoader;

    public OnItemClickListenerT mItemClickListener;
    public OnItemLongClickListenerT mItemLongClickListener;

    /**
     * getItemViewType returns the same type whichever value this holds.
     */
    private boolean isGrid = false;

    /**
     * The theme is read once from preferences, in the constructor, so a later theme change reaches
     * rows only through a new adapter.
     */
    private int whichTheme = 0;


    /**
     * The list is stored as the given reference, so the count and the binding read whatever the
     * caller later puts into that same list.
     */
    public FeedbackRecyclerAdapter(Context mContext,
                                ArrayList<Feedback> arrayListFeedback, View headerView, boolean isGrid) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mArrayListFeedback = arrayListFeedback;
        this.isGrid = isGrid;
        this.mHeaderView = headerView;

        mImageLoader = ApplicationLoader.getUILImageLoader();
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
    }

    @Override
    public int getItemCount() {
        // Headers are entries in the same list rather than extra rows, so adapter positions and
        // list indexes line up one to one.
        return mArrayListFeedback.size();
    }

    /**
     * Only the reference is replaced and no notify method is called, so the caller has to notify
     * the RecyclerView before the change shows.
     */
    public void addFeedbackObjList(ArrayList<Feedback> feedbackList) {
        this.mArrayListFeedback = feedbackList;
    }

    /**
     * Works the same as addFeedbackObjList: the whole list reference is replaced and nothing is
     * notified.
     */
    public void updateFeedbackObj(int feedbackIndex, ArrayList<Feedback> feedbackList) {
        this.mArrayListFeedback = feedbackList;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isGrid) {
            return getItemTypeFromObject(position);
        } else {
            return getItemTypeFromObject(position);
        }
    }

    /**
     * For example, "Feedback" or "FEEDBACK" gives VIEW_TYPE_FEEDBACK, while "image" or an empty
     * string gives VIEW_TYPE_HEADER. A null file type throws here, before any row is built.
     */
    public int getItemTypeFromObject(int position) {
        if (mArrayListFeedback.get(position).getmFileType().equalsIgnoreCase("feedback")) {
            return VIEW_TYPE_FEEDBACK;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FEEDBACK:
                // Passing false for attachToRoot lets the inflater use the parent's layout params
                // while the RecyclerView does the attaching itself.
                return new FeedbackViewHolder(mInflater.inflate(R.layout.item_recycler_feedback, parent, false));
            default:
                // A view takes one parent, so the header view passed to the constructor goes to
                // the first header holder only, and each later one gets an empty view.
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(mHeaderView);
                mHeaderView = new View(mContext);
                return headerViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are never bound; the first shows the header view exactly as the caller
        // built it.
        if (holder instanceof FeedbackViewHolder) {
            processFeedbackViewHolder(holder, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListenerT mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListenerT mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    private void processFeedbackViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding is logged and swallowed.
        // The fields set before the failure keep their new values, and the rest keep whatever the
        // recycled holder showed last.
        try {

            // The adapter position is used straight as the list index, which holds because header
            // entries sit in the same list.
            Feedback mFeedback = mArrayListFeedback.get(position);
            ((FeedbackViewHolder) holder).mMobcastFeedbackTitleTv.setText(mFeedback.getmTitle());
            ((FeedbackViewHolder) holder).mMobcastFeedbackByTv.setText(mFeedback.getmBy());
            ((FeedbackViewHolder) holder).mMobcastFeedbackLinkIv.setVisibility(View.GONE);
            ((FeedbackViewHolder) holder).mMobcastFeedbackViewCountTv.setText(mFeedback.getmViewCount());
            ((FeedbackViewHolder) holder).mMobcastFeedbackLikeCountTv.setText(mFeedback.getmLikeCount());
            // An unread item gets the focused indicator drawable, and a read one gets the normal
            // drawable.
            if(!mFeedback.isRead()) {
                ((FeedbackViewHolder) holder).mMobcastFeedbackIndicatorIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mobcast_feedback_focused));
            } else {
                ((FeedbackViewHolder) holder).mMobcastFeedbackIndicatorIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mobcast_feedback_normal));
            }
            // The question count text comes from the pages of the first file info. An empty file
            // info list clears the text, so a recycled row does not keep the previous item's
            // count.
            if (mFeedback.getmFileInfo().isEmpty()) {
                ((FeedbackViewHolder) holder).mMobcastFeedbackDetailQuestionCountTv.setText("");
            } else {
                ((FeedbackViewHolder) holder).mMobcastFeedbackDetailQuestionCountTv.setText(((FeedbackFileInfo) mFeedback.getmFileInfo().get(0)).getmPages());
            }
            // The like icon goes on the left edge: the outlined one when not liked, the done one
            // when liked.
            if(!mFeedback.isLike()) {
                ((FeedbackViewHolder) holder).mMobcastFeedbackLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                ((FeedbackViewHolder) holder).mMobcastFeedbackLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            // The item's read state is passed in, so the themed look can differ between read and
            // unread rows.
            ThemeUtils.applyThemeItemMobcast(mContext, whichTheme, ((FeedbackViewHolder) holder).mMobcastFeedbackReadView, ((FeedbackViewHolder) holder).mMobcastFeedbackLineView, ((FeedbackViewHolder) holder).mMobcastFeedbackRootLayout, ((FeedbackViewHolder) holder).mMobcastFeedbackTitleTv, ((FeedbackViewHolder) holder).mMobcastFeedbackByTv, ((FeedbackViewHolder) holder).mMobcastFeedbackIndicatorIv, 10, mFeedback.isRead());

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Every position gets a divider, header rows included.
        return false;
    }


    /**
     * Holds the view it is given as is; it has no fields and is never bound.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        FrameLayout mMobcastFeedbackRootLayout;
        View mMobcastFeedbackReadView, mMobcastFeedbackLineView;
        ImageView mMobcastFeedbackIndicatorIv, mMobcastFeedbackLinkIv;
        AppCompatTextView mMobcastFeedbackTitleTv, mMobcastFeedbackByTv, mMobcastFeedbackViewCountTv, mMobcastFeedbackLikeCountTv, mMobcastFeedbackDetailQuestionCountTv;

        public FeedbackViewHolder(View view) {
            super(view);
            mMobcastFeedbackRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastFeedbackRootLayout);
            mMobcastFeedbackReadView = view.findViewById(R.id.itemRecyclerMobcastFeedbackReadView);
            mMobcastFeedbackLineView = view.findViewById(R.id.itemRecyclerMobcastFeedbackLineView);
            mMobcastFeedbackIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastFeedbackIndicatorImageView);
            mMobcastFeedbackLinkIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastFeedbackLinkTv);
            mMobcastFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackTitleTv);
            mMobcastFeedbackByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackByTv);
            mMobcastFeedbackViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackViewCountTv);
            mMobcastFeedbackLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackLikeCountTv);
            mMobcastFeedbackDetailQuestionCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackDetailQuestionTv);

            // Binding sets the like count's text and icon but never its visibility, so it stays
            // hidden on every row. INVISIBLE on the read view keeps its space in the layout.
            mMobcastFeedbackReadView.setVisibility(View.INVISIBLE);
            mMobcastFeedbackLikeCountTv.setVisibility(View.GONE);
            // Only the root layout listens, so the view passed to the listeners is always that
            // root layout.
            mMobcastFeedbackRootLayout.setOnClickListener(this);
            mMobcastFeedbackRootLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position matches the list index, so the listener can look the item up
                // in the list it passed in.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // The long press is consumed even when no listener is set, so no plain click follows
            // it.
            return true;
        }

    }

    /**
     * Receives the clicked root layout and its layout position.
     */
    public interface OnItemClickListenerT {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the long-pressed root layout and its layout position.
     */
    public interface OnItemLongClickListenerT {
        void onItemLongClick(View view, int position);
    }

}
