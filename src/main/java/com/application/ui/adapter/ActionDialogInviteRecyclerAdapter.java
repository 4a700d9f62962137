/*
 * Feeds a RecyclerView with a list of ActionRead entries, optionally preceded by a header view the
 * caller supplies, which occupies adapter position 0. getItemCount, getItemViewType and
 * onBindViewHolder all shift by one when that header exists, so list index equals adapter position
 * minus one. Each entry becomes either an invite row or a footer row, chosen by the entry's id. An
 * invite row shows a name, an avatar loaded by Picasso behind a progress wheel, and the app theme.
 * A footer row shows only a themed progress wheel. Taps on the message icon and long presses on a
 * row go to optional listeners.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.beans.ActionRead;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Also tells the divider decoration which rows get no divider, through shouldHideDivider.
 */
public class ActionDialogInviteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider{
    private static final String TAG = "ActionDialogInviteRecyclerAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isGrid = false;
    private ImageLoader mImageLoader;
    private int whichTheme = 0;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_READ = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private View mHeaderView;
    private Drawable mDrawable;
    private ArrayList<ActionRead> mArrayListActionInvite;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to that same list appear
     * after a notify call. The theme is read once here, so a theme change made later is not seen
     * by an existing adapter. The placeholder drawable is also loaded once and shared by every row
     * that lacks an image or fails to load one.
     */
    public ActionDialogInviteRecyclerAdapter(Context context, ArrayList<ActionRead> objects, View mHeaderView) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mArrayListActionInvite = objects;
        this.mHeaderView = mHeaderView;
        mImageLoader = ApplicationLoader.getUILImageLoader();
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        mDrawable = mContext.getResources().getDrawable(R.drawable.ic_sample_picture);
    }

    @Override
    public int getItemCount() {
        // For example, three entries with a header give four positions. The list must not be null,
        // because size() is called on it.
        return (mHeaderView == null) ? (mArrayListActionInvite.size()) : (mArrayListActionInvite.size() + 1);
    }

    /**
     * Swaps in the given list and rebinds every visible row through notifyDataSetChanged.
     */
    public void addActionReadObjList(ArrayList<ActionRead> objects) {
        this.mArrayListActionInvite = objects;
        notifyDataSetChanged();
    }

    /**
     * Behaves like addActionReadObjList: the whole list is replaced and every row is rebound,
     * whatever pos holds.
     */
    public void updateActionReadObj(int pos, ArrayList<ActionRead> actionRead) {
        this.mArrayListActionInvite = actionRead;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the header when a header view was given.
        if (position == 0 && mHeaderView != null) {
            return VIEW_TYPE_HEADER;
        }
        // With a header, later positions map to list index position - 1, so adapter position 3 reads entry 2.
        return getItemTypeFromObject((mHeaderView == null) ? position : (position - 1));
    }

    /**
     * Takes a list index, not an adapter position. An index out of range throws, and so does an
     * entry whose getmId() returns null.
     */
    public int getItemTypeFromObject(int position) {
        ActionRead actionRead = mArrayListActionInvite.get(position);
        // an entry with id "-1000" stands for the loading footer
        if (actionRead.getmId().equalsIgnoreCase("-1000"))
            return VIEW_TYPE_FOOTER;
        else
            return VIEW_TYPE_READ;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Hides the divider at adapter position 0, which is the header when one exists and the
        // first entry otherwise.
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The default branch serves VIEW_TYPE_HEADER and wraps the same header view instance each
        // time it runs.
        switch (viewType) {
            case VIEW_TYPE_READ:
                return new ActionInviteViewHolder(mInflater.inflate(R.layout.item_recycler_action_invite, parent, false));
            case VIEW_TYPE_FOOTER:
                return new FooterViewHolder(mInflater.inflate(R.layout.layout_footerview, parent, false));
            default:
                return new HeaderViewHolder(mHeaderView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Turns the adapter position into a list index. A header holder would get -1 here, but
        // neither branch below handles it, so that value is never used.
        position = (mHeaderView == null) ? position : position -1;
        if (holder instanceof ActionInviteViewHolder) {
            processActionInviteViewHolder(holder, position);
        } else if (holder instanceof ActionDialogInviteRecyclerAdapter.FooterViewHolder) {
            processFooterViewHolder(holder, position);
        }
    }

    /**
     * Has nothing to bind; the header shows whatever the caller placed in its view.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    /**
     * Only the message icon reacts to taps, while the whole row reacts to long presses.
     */
    public class ActionInviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        AppCompatTextView mActionInviteNameTv;
        ProgressWheel mProgressWheel;
        CircleImageView mUserIv;
        ImageView mMessageIv;
        FrameLayout mRootLayout;
        View mInviteStripView;

        public ActionInviteViewHolder(View v) {
            super(v);
            mActionInviteNameTv = (AppCompatTextView) v.findViewById(R.id.itemRecyclerActionInviteName);
            mProgressWheel = (ProgressWheel) v.findViewById(R.id.itemRecyclerActionInviteImageLoadingProgress);
            mUserIv = (CircleImageView) v.findViewById(R.id.itemRecyclerActionInviteIv);
            mMessageIv = (ImageView) v.findViewById(R.id.itemRecyclerActionInviteMessageIv);
            mRootLayout = (FrameLayout) v.findViewById(R.id.itemRecyclerActionInviteRootLayout);
            mInviteStripView = (View) v.findViewById(R.id.itemRecyclerInviteView);
            mMessageIv.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position counts a header, so with one the first invite row reports 1, not 0.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press, even when no listener is set, so no tap is
            // delivered after it.
            return true;
        }
    }

    /**
     * Holds the wheel shown for the footer entry; processFooterViewHolder themes it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel mFooterProgressWheel;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mFooterProgressWheel = (ProgressWheel) itemView.findViewById(R.id.itemFooterProgressWheel);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * The outer try covers failures such as an out-of-range index. The inner try covers image
     * loading and theming. Both only log, so a failed bind leaves a recycled row showing what it
     * last displayed.
     */
    private void processActionInviteViewHolder(final RecyclerView.ViewHolder holder, int i) {
        try {

            final ActionRead actionRead = mArrayListActionInvite.get(i);

            // A null or empty name is shown as "Anonymous".
            String name = !TextUtils.isEmpty(actionRead.getmName()) ? actionRead.getmName() : "Anonymous";
            ((ActionInviteViewHolder) holder).mActionInviteNameTv.setText(name);


            try {
                // With an image URL, the wheel is shown and the avatar hidden until Picasso
                // reports back; the image is scaled to 48 by 48 pixels.
                if(!TextUtils.isEmpty(actionRead.getmImage())) {
                    ((ActionInviteViewHolder) holder).mProgressWheel.setVisibility(View.VISIBLE);
                    ((ActionInviteViewHolder) holder).mUserIv.setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(actionRead.getmImage())
                            .resize(48, 48)
                            .into(((ActionInviteViewHolder) holder).mUserIv, new Callback() {

                                // On a successful load, the wheel is swapped out for the loaded
                                // avatar.
                                @Override
                                public void onSuccess() {
                                    ((ActionInviteViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionInviteViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                                }

                                // On a failed load, the avatar is shown again with the shared
                                // placeholder in place of the missing picture.
                                @Override
                                public void onError() {
                                    ((ActionInviteViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionInviteViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                                    ((ActionInviteViewHolder) holder).mUserIv.setImageDrawable(mDrawable);
                                }
                            });

                } else {
                    // Cancels any pending load aimed at this recycled image view, so an earlier
                    // row's picture cannot replace the placeholder set just below.
                    Picasso.with(mContext).cancelRequest(((ActionInviteViewHolder) holder).mUserIv);
                    ((ActionInviteViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                    ((ActionInviteViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                    ((ActionInviteViewHolder) holder).mUserIv.setImageDrawable(mDrawable);
                }
                // Runs after the image branch on both paths, so an invite row is themed whether or
                // not it has a picture.
                ThemeUtils.applyThemeItemAction(mContext, whichTheme, ((ActionInviteViewHolder) holder).mInviteStripView, ((ActionInviteViewHolder) holder).mRootLayout, ((ActionInviteViewHolder) holder).mActionInviteNameTv, ((ActionInviteViewHolder) holder).mProgressWheel, false);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The index is not needed here, since the footer carries no entry data; only the wheel's theme
     * is set.
     */
    private void processFooterViewHolder(final RecyclerView.ViewHolder holder, int i) {
        try {
            ThemeUtils.applyThemeProgressWheel(whichTheme, ((FooterViewHolder) holder).mFooterProgressWheel);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

}
