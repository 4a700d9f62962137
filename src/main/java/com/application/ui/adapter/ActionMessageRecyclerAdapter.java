/*
 * Adapts a list of ActionMessage beans to a RecyclerView, with an optional header view at adapter
 * position 0 that pushes every list index up by one. Each list item becomes either a message row,
 * showing name, message text and an avatar loaded through Picasso, or a loading footer when its id
 * equals "-1000". getItemViewType, onCreateViewHolder and onBindViewHolder all convert adapter
 * positions to list indexes with the same header offset, so they must stay in step. Row taps go to
 * the listeners set through the two setters, carrying the layout position with the header counted.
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

import com.application.beans.ActionMessage;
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

public class ActionMessageRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_READ = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final String TAG = "ActionMessageRecyclerAdapter";
    /**
     * Null until setOnItemClickListener is called; while it is null, taps on rows do nothing.
     */
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;
    private boolean isGrid = false;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ActionMessage> mArrayListActionMessage;
    private ImageLoader mImageLoader;
    /**
     * Placeholder avatar, loaded once in the constructor and shared by every row that has no image
     * URL or whose image load fails.
     */
    private Drawable mDrawable;
    /**
     * When null the adapter has no header row, and adapter positions equal list indexes.
     */
    private View mHeaderView;
    /**
     * Theme read from preferences once, at construction; a later theme change only shows in a
     * newly built adapter.
     */
    private int whichTheme = 0;

    public ActionMessageRecyclerAdapter(Context context,
                                        ArrayList<ActionMessage> array, View headerView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mArrayListActionMessage = array;
        this.mHeaderView = headerView;
        mImageLoader = ApplicationLoader.getUILImageLoader();
        whichTheme = ApplicationLoader.getInstance().getPreferences()
                .getAppTheme();
        this.mDrawable = mContext.getResources().getDrawable(
                R.drawable.ic_sample_picture);
    }

    /**
     * Counts one extra slot for the header when there is one, so 5 messages plus a header gives 6.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            return mArrayListActionMessage.size();
        }
        return mArrayListActionMessage.size() + 1;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes the caller
     * makes to that list show up on the next bind; notifyDataSetChanged then redraws every row.
     */
    public void addActionMessageObjList(ArrayList<ActionMessage> arrayNew) {
        this.mArrayListActionMessage = arrayNew;
        notifyDataSetChanged();
    }

    /**
     * Swaps in arrayNew and redraws every row, just as addActionMessageObjList does.
     */
    public void updateActionMessageObj(int position,
                                       ArrayList<ActionMessage> arrayNew) {
        this.mArrayListActionMessage = arrayNew;
        notifyDataSetChanged();
    }

    /**
     * Return the view type of the item at a given position to the
     * RecyclerView.Adapter.
     *
     * @param position The item position.
     * @return An integer representing the view type of the current position.
     */
    @Override
    public int getItemViewType(int position) {

        // header
        if (mHeaderView == null) {
            // Without a header, the adapter position is already the list index.
            return getItemTypeFromObject(position);
        }
        if(position == 0){
            return VIEW_TYPE_HEADER;
        }
        // With a header, adapter position 3 maps to list index 2.
        return getItemTypeFromObject(position - 1);
    }

    /**
     * Takes a list index, not an adapter position: an item whose id equals "-1000", ignoring case,
     * is drawn as the loading footer and any other item as a message row.
     */
    public int getItemTypeFromObject(int position) {
        if( mArrayListActionMessage.get(position).getmId().equalsIgnoreCase("-1000") ) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_READ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case VIEW_TYPE_READ:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself.
                View view = mInflater.inflate(
                        R.layout.item_recycler_action_message, parent, false);
                vh = new ActionMessageViewHolder(view);
                break;

            case VIEW_TYPE_FOOTER:
                View viewLoad = mInflater.inflate(
                        R.layout.layout_footerview, parent, false);
                vh = new FooterViewHolder(viewLoad);
                break;

            // header
            case VIEW_TYPE_HEADER:
            // Any unknown view type also falls back to a header holder, which wraps the single
            // mHeaderView passed to the constructor instead of inflating a new view.
            default:
                vh = new HeaderViewHolder(mHeaderView);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 int position) {
        // adjust position
        position = mHeaderView == null ? position : position - 1;
        // Header holders match neither check and get no binding; their content belongs to whoever
        // built mHeaderView.
        if (viewHolder instanceof ActionMessageViewHolder) {
            processActionMessageViewHolder(viewHolder, position);
        } else if (viewHolder instanceof FooterViewHolder) {
            processFooterViewHolder(viewHolder, position);
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener itemLongClickListener) {
        mItemLongClickListener = itemLongClickListener;
    }

    /**
     * Gets the tapped view and its layout position, which still counts the header, so when a
     * header exists the list index is position - 1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private void processActionMessageViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // The outer try logs any failure, such as an index outside the list, through FileLog
            // instead of letting the bind crash the list; the row then keeps what it showed
            // before.
            final ActionMessage actionMessage = mArrayListActionMessage.get(position);

            ((ActionMessageViewHolder) viewHolder).mActionMessageNameTv.setText(
                    !TextUtils.isEmpty(actionMessage.getmName()) ? actionMessage.getmName() : "Anonymous");
            ((ActionMessageViewHolder) viewHolder).mActionMessageDescTv.setText(
                    !TextUtils.isEmpty(actionMessage.getmMessage()) ? actionMessage.getmMessage() : "");

            try {

                // Until Picasso reports back, the avatar stays hidden and the progress wheel spins
                // in its place.
                if (!TextUtils.isEmpty(actionMessage.getmImage())) {

                    ((ActionMessageViewHolder) viewHolder)
                            .mProgressWheel.setVisibility(View.VISIBLE);
                    ((ActionMessageViewHolder) viewHolder).mUserIv.setVisibility(View.GONE);

                    // Picasso resizes the image to 48 by 48 pixels before it is set, and whichever
                    // callback fires swaps the wheel back out for the avatar.
                    Picasso.with(mContext)
                            .load(actionMessage
                                    .getmImage())
                            .resize(48, 48)
                            .into(((ActionMessageViewHolder) viewHolder).mUserIv, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((ActionMessageViewHolder) viewHolder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionMessageViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                                }

                                // On failure the placeholder goes in, so a recycled row does not
                                // keep the avatar of an earlier item.
                                @Override
                                public void onError() {
                                    ((ActionMessageViewHolder) viewHolder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionMessageViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                                    ((ActionMessageViewHolder) viewHolder).mUserIv
                                            .setImageDrawable(mDrawable);
                                }
                            });
                } else {
                    // Cancelling matters for recycled holders: a load started for an earlier item
                    // could finish later and overwrite the placeholder set below.
                    Picasso.with(mContext).cancelRequest(((ActionMessageViewHolder) viewHolder).mUserIv);
                    ((ActionMessageViewHolder) viewHolder)
                            .mProgressWheel.setVisibility(View.GONE);
                    ((ActionMessageViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                    ((ActionMessageViewHolder) viewHolder).mUserIv
                            .setImageDrawable(mDrawable);
                }

                // Runs after both avatar branches, so every bound message row gets the whichTheme
                // styling on its strip, root layout, name and progress wheel.
                ThemeUtils.applyThemeItemAction(mContext, whichTheme,
                        ((ActionMessageViewHolder) viewHolder).mReadStripView,
                        ((ActionMessageViewHolder) viewHolder).mRootLayout,
                        ((ActionMessageViewHolder) viewHolder).mActionMessageNameTv,
                        ((ActionMessageViewHolder) viewHolder).mProgressWheel,
                        false);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Styles the footer's progress wheel for whichTheme; if this throws, the error is only
            // logged.
            ThemeUtils.applyThemeProgressWheel(whichTheme, ((FooterViewHolder) viewHolder).mFooterProgressWheel);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {

        // Should hide divider for the first item.
        if (position == 0) {
            return true;
        }

        // Every other position keeps its divider.
        return false;
    }

    /**
     * Only wraps the shared header view; nothing is bound to it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Declared as an inner class, not static, so its click handlers can reach the adapter's
     * listener fields.
     */
    public class ActionMessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        AppCompatTextView mActionMessageNameTv;
        AppCompatTextView mActionMessageDescTv;
        ProgressWheel mProgressWheel;
        CircleImageView mUserIv;
        DontPressWithParentImageView mMessageIv;
        FrameLayout mRootLayout;
        View mReadStripView;

        public ActionMessageViewHolder(View view) {
            super(view);
            mActionMessageNameTv = (AppCompatTextView) view
                    .findViewById(R.id.itemRecyclerActionMessageName);
            mActionMessageDescTv = (AppCompatTextView) view
                    .findViewById(R.id.itemRecyclerActionMessageDesc);
            mProgressWheel = (ProgressWheel) view
                    .findViewById(R.id.itemRecyclerActionMessageImageLoadingProgress);
            mUserIv = (CircleImageView) view
                    .findViewById(R.id.itemRecyclerActionMessageIv);
            mMessageIv = (DontPressWithParentImageView) view
                    .findViewById(R.id.itemRecyclerActionMessageMessageIv);
            mRootLayout = (FrameLayout) view
                    .findViewById(R.id.itemRecyclerActionMessageRootLayout);
            mReadStripView = view
                    .findViewById(R.id.itemRecyclerReadView);
            // Taps on the root and on the avatar both reach onClick, so a listener can tell them
            // apart by the view it gets; only the root handles long press.
            mRootLayout.setOnClickListener(this);
            mRootLayout.setOnLongClickListener(this);
            mUserIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition gives the row's place in the current layout, with the header
                // slot included.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press even when no listener is set, so a normal
            // click does not fire as well.
            return true;
        }
    }

    /**
     * Holds only the progress wheel of the footer layout used for footer items.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel mFooterProgressWheel;

        public FooterViewHolder(View view) {
            super(view);
            mFooterProgressWheel = (ProgressWheel) view
                    .findViewById(R.id.itemFooterProgressWheel);
        }

    }
}
