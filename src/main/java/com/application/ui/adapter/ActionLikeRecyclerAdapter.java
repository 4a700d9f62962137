/*
 * Feeds a RecyclerView with ActionRead entries listing people, optionally preceded by a
 * caller-supplied header view at adapter position 0. Every position-based method subtracts one
 * when that header exists, so list index equals adapter position minus one. Each entry becomes a
 * row or a loading footer, chosen by its id. A row shows a name, an optional designation joined
 * with a store name, and a Picasso-loaded avatar behind a progress wheel. Taps on the row or
 * avatar and long presses on the row go to optional listeners with the raw layout position.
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

import com.application.beans.ActionRead;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;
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
 * Also acts as the divider decoration's visibility provider, hiding the divider above the first
 * position.
 */
public class ActionLikeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider{
    private static final String TAG = "ActionLikeRecyclerAdapter";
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
    private ArrayList<ActionRead> mArrayListActionRead;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    /**
     * Stores the caller's list by reference and reads the app theme once, so a later theme change
     * is not picked up by this instance. The placeholder drawable is loaded once and reused for
     * every row without a usable image.
     */
    public ActionLikeRecyclerAdapter(Context context, ArrayList<ActionRead> objects, View mHeaderView) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mArrayListActionRead = objects;
        this.mHeaderView = mHeaderView;
        mImageLoader = ApplicationLoader.getUILImageLoader();
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        mDrawable = mContext.getResources().getDrawable(R.drawable.ic_sample_picture);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header: an empty list with a header still reports one item. The
        // list must not be null.
        return (mHeaderView == null) ? (mArrayListActionRead.size()) : (mArrayListActionRead.size() + 1);
    }

    /**
     * Replaces the list and rebinds every visible row through notifyDataSetChanged.
     */
    public void addActionReadObjList(ArrayList<ActionRead> objects) {
        this.mArrayListActionRead = objects;
        notifyDataSetChanged();
    }

    /**
     * Same effect as addActionReadObjList; pos plays no part in which rows are refreshed.
     */
    public void updateActionReadObj(int pos, ArrayList<ActionRead> actionRead) {
        this.mArrayListActionRead = actionRead;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the header only when a header view was given.
        if (mHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // With a header, later positions map to list index position - 1, so adapter position 2 reads entry 1.
        return getItemTypeFromObject(mHeaderView == null ? position : (position - 1));
    }

    /**
     * Expects a list index, already shifted past any header. An out-of-range index throws, as does
     * an entry with a null id.
     */
    public int getItemTypeFromObject(int position) {
        ActionRead actionRead = mArrayListActionRead.get(position);
        // an entry with id "-1000" stands for the loading footer
        if (actionRead.getmId().equalsIgnoreCase("-1000"))
            return VIEW_TYPE_FOOTER;
        else
            return VIEW_TYPE_READ;

    }

    /**
     * Position 0 is the header when one exists, otherwise the first entry; either way it gets no
     * divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A header is only requested at position 0, and it falls to the default branch, which
        // wraps the caller's view instance.
        switch (viewType) {
            case VIEW_TYPE_READ:
                return new ActionLikeViewHolder(mInflater.inflate(R.layout.item_recycler_action_like, parent, false));
            case VIEW_TYPE_FOOTER:
                return new FooterViewHolder(mInflater.inflate(R.layout.layout_footerview, parent, false));
            default:
                return new HeaderViewHolder(mHeaderView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifts the adapter position to a list index. The header holder would receive -1, but it
        // matches neither branch below, so nothing reads it.
        if (mHeaderView != null) position = position -1;
        if (holder instanceof ActionLikeViewHolder) {
            processActionLikeViewHolder(holder, position);
        } else if (holder instanceof ActionLikeRecyclerAdapter.FooterViewHolder) {
            processFooterViewHolder(holder, position);
        }
    }

    /**
     * Carries the caller's header view unchanged; onBindViewHolder skips it.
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
     * The row container takes both taps and long presses, and the avatar takes taps too. The
     * message icon is looked up but given no listener here.
     */
    public class ActionLikeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        AppCompatTextView mActionLikeNameTv, mActionDesignationTv;
        ProgressWheel mProgressWheel;
        CircleImageView mUserIv;
        DontPressWithParentImageView mMessageIv;
        FrameLayout mRootLayout;
        View mLikeStripView;

        public ActionLikeViewHolder(View v) {
            super(v);
            mActionLikeNameTv = (AppCompatTextView) v.findViewById(R.id.itemRecyclerActionLikeName);
            mActionDesignationTv = (AppCompatTextView) v.findViewById(R.id.itemRecyclerActionDesignationName);
            mProgressWheel = (ProgressWheel) v.findViewById(R.id.itemRecyclerActionLikeImageLoadingProgress);
            mUserIv = (CircleImageView) v.findViewById(R.id.itemRecyclerActionLikeIv);
            mMessageIv = (DontPressWithParentImageView) v.findViewById(R.id.itemRecyclerActionLikeMessageIv);
            mRootLayout = (FrameLayout) v.findViewById(R.id.itemRecyclerActionLikeRootLayout);
            mLikeStripView = (View) v.findViewById(R.id.itemRecyclerLikeView);
            // Both the row and the avatar route to the same onClick, so a listener must inspect
            // the view argument to tell them apart.
            mRootLayout.setOnClickListener(this);
            mRootLayout.setOnLongClickListener(this);
            mUserIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The layout position counts a header, so with one the first like row reports 1.
                // Listeners must subtract one to index the list.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press, even with no listener set, so no tap is
            // delivered after it.
            return true;
        }
    }

    /**
     * Holds the progress wheel for the footer entry; processFooterViewHolder applies the theme to
     * it.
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
     * Three guarded stages run in order: name, designation, then image and theme. A failure in the
     * designation stage is logged and does not stop the image stage. An outer failure, such as a
     * bad index, leaves the recycled row showing its previous content.
     */
    private void processActionLikeViewHolder(final RecyclerView.ViewHolder holder, int i) {
        try {

            final ActionRead red = mArrayListActionRead.get(i);

            // Null or empty names fall back to "Anonymous".
            String name = !TextUtils.isEmpty(red.getmName()) ? red.getmName() : "Anonymous";
            ((ActionLikeViewHolder) holder).mActionLikeNameTv.setText(name);

            try {
                // The designation line is hidden whenever the designation is empty, even if a
                // store name exists.
                if(!TextUtils.isEmpty(red.getmDesignation())) {
                    String designation = red.getmDesignation();
                    if(!TextUtils.isEmpty(red.getmStoreName())) {
                        // For example, designation "Manager" with store "North" is shown as
                        // "Manager, North". With no store name, the designation appears alone.
                        designation += ", "  + red.getmStoreName();
                        ((ActionLikeViewHolder) holder).mActionDesignationTv.setText(designation);
                    } else {
                        ((ActionLikeViewHolder) holder).mActionDesignationTv.setText(designation);
                    }
                    ((ActionLikeViewHolder) holder).mActionDesignationTv.setVisibility(View.VISIBLE);
                } else {
                    ((ActionLikeViewHolder) holder).mActionDesignationTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            try {
                // With an image URL, the wheel is shown and the avatar hidden until Picasso
                // reports back; the image is scaled to 48 by 48 pixels.
                if(!TextUtils.isEmpty(red.getmImage())) {
                    ((ActionLikeViewHolder) holder).mProgressWheel.setVisibility(View.VISIBLE);
                    ((ActionLikeViewHolder) holder).mUserIv.setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(red.getmImage())
                            .resize(48, 48)
                            .into(((ActionLikeViewHolder) holder).mUserIv, new Callback() {

                                // On a successful load, the wheel is swapped out for the loaded
                                // avatar.
                                @Override
                                public void onSuccess() {
                                    ((ActionLikeViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionLikeViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                                }

                                // On a failed load, the wheel is hidden and the avatar shows the
                                // shared placeholder.
                                @Override
                                public void onError() {
                                    ((ActionLikeViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionLikeViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                                    ((ActionLikeViewHolder) holder).mUserIv.setImageDrawable(mDrawable);
                                }
                            });

                } else {
                    // Cancels any pending load aimed at this recycled image view, so a previous
                    // row's picture cannot arrive after the placeholder is set.
                    Picasso.with(mContext).cancelRequest(((ActionLikeViewHolder) holder).mUserIv);
                    ((ActionLikeViewHolder) holder).mProgressWheel.setVisibility(View.GONE);
                    ((ActionLikeViewHolder) holder).mUserIv.setVisibility(View.VISIBLE);
                    ((ActionLikeViewHolder) holder).mUserIv.setImageDrawable(mDrawable);
                }
                // Applied on both the image and no-image paths, so every row gets the theme unless
                // an exception occurs earlier in this stage.
                ThemeUtils.applyThemeItemAction(mContext, whichTheme, ((ActionLikeViewHolder) holder).mLikeStripView, ((ActionLikeViewHolder) holder).mRootLayout, ((ActionLikeViewHolder) holder).mActionLikeNameTv, ((ActionLikeViewHolder) holder).mProgressWheel, false);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Only the footer wheel's theme is set; the index is accepted but the footer needs no entry
     * data.
     */
    private void processFooterViewHolder(final RecyclerView.ViewHolder holder, int i) {
        try {
            ThemeUtils.applyThemeProgressWheel(whichTheme, ((FooterViewHolder) holder).mFooterProgressWheel);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

}
