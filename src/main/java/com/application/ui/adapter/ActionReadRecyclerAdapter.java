/*
 * Adapts a list of ActionRead beans to a RecyclerView, with an optional header view at adapter
 * position 0 that pushes every list index up by one. Each list item becomes either a reader row
 * or, when its id equals "-1000", a loading footer. A reader row shows name, an optional
 * designation joined with a store name, and an avatar loaded through Picasso. Position handling in
 * getItemViewType and onBindViewHolder shares the same header offset, and the click listeners get
 * layout positions with the header counted.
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

public class ActionReadRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_READ = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final String TAG = "ActionReadRecyclerAdapter";
    /**
     * Null until setOnItemClickListener is called; while it is null, taps on rows do nothing.
     */
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;
    private boolean isGrid = false;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ActionRead> mArrayListActionRead;
    private ImageLoader mImageLoader;
    /**
     * Placeholder avatar, loaded once and reused for rows with no image URL or a failed load.
     */
    private Drawable mDrawable;
    /**
     * When null there is no header row, and adapter positions equal list indexes.
     */
    private View mHeaderView;
    /**
     * Theme read from preferences once, in the constructor, and used for every bind afterwards.
     */
    private int whichTheme = 0;

    public ActionReadRecyclerAdapter(Context context,
                                     ArrayList<ActionRead> array, View headerView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mArrayListActionRead = array;
        this.mHeaderView = headerView;
        mImageLoader = ApplicationLoader.getUILImageLoader();
        whichTheme = ApplicationLoader.getInstance().getPreferences()
                .getAppTheme();
        this.mDrawable = mContext.getResources().getDrawable(
                R.drawable.ic_sample_picture);
    }

    /**
     * Adds one slot for the header when there is one, so 4 readers plus a header gives 5.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            return mArrayListActionRead.size();
        }
        return mArrayListActionRead.size() + 1;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void addActionReadObjList(ArrayList<ActionRead> arrayNew) {
        this.mArrayListActionRead = arrayNew;
        notifyDataSetChanged();
    }

    /**
     * Swaps in arrayNew and redraws every row, just as addActionReadObjList does.
     */
    public void updateActionReadObj(int position,
                                    ArrayList<ActionRead> arrayNew) {
        this.mArrayListActionRead = arrayNew;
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
            // Without a header, the adapter position is used directly as the list index.
            return getItemTypeFromObject(position);
        }
        if(position == 0){
            return VIEW_TYPE_HEADER;
        }
        // With a header, adapter position 1 is list index 0.
        return getItemTypeFromObject(position - 1);
    }

    /**
     * Expects a list index, not an adapter position; an id equal to "-1000", ignoring case, marks
     * the item as the loading footer.
     */
    public int getItemTypeFromObject(int position) {
        if( mArrayListActionRead.get(position).getmId().equalsIgnoreCase("-1000") ) {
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
                        R.layout.item_recycler_action_read, parent, false);
                vh = new ActionReadViewHolder(view);
                break;

            case VIEW_TYPE_FOOTER:
                View viewLoad = mInflater.inflate(
                        R.layout.layout_footerview, parent, false);
                vh = new FooterViewHolder(viewLoad);
                break;

            // header
            case VIEW_TYPE_HEADER:
            // Unknown view types fall back to a header holder as well; every header holder wraps
            // the same mHeaderView instance.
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
        // Header holders match neither branch and are never bound here.
        if (viewHolder instanceof ActionReadViewHolder) {
            processActionReadViewHolder(viewHolder, position);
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
     * The position passed is a layout position that includes the header slot, so callers subtract
     * 1 to index the list when a header exists.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private void processActionReadViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Any failure in the outer try, such as an index outside the list, is logged through
            // FileLog and the row keeps its earlier content.
            final ActionRead actionRead = mArrayListActionRead.get(position);

            ((ActionReadViewHolder) viewHolder).mActionReadNameTv.setText(
                    !TextUtils.isEmpty(actionRead.getmName()) ? actionRead.getmName() : "Anonymous");

            // Kept in its own try so that a failure while building the designation line does not
            // skip the avatar and theme steps below.
            try {
                if (!TextUtils.isEmpty(actionRead.getmDesignation())) {
                    String str = actionRead.getmDesignation();

                    // With designation "Manager" and store name "Store 12" the line reads
                    // "Manager, Store 12"; without a store name it reads "Manager".
                    if (!TextUtils.isEmpty(actionRead.getmStoreName()))
                        ((ActionReadViewHolder) viewHolder).mActionDesignationTv.setText(
                                str + ", " + actionRead.getmStoreName());
                    else
                        ((ActionReadViewHolder) viewHolder).mActionDesignationTv.setText(str);

                    ((ActionReadViewHolder) viewHolder).mActionDesignationTv.setVisibility(View.VISIBLE);
                }
                else {
                    ((ActionReadViewHolder) viewHolder).mActionDesignationTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            try {

                // The avatar is hidden and the progress wheel shown until a Picasso callback swaps
                // them back.
                if (!TextUtils.isEmpty(actionRead.getmImage())) {

                    ((ActionReadViewHolder) viewHolder)
                            .mProgressWheel.setVisibility(View.VISIBLE);
                    ((ActionReadViewHolder) viewHolder).mUserIv.setVisibility(View.GONE);

                    // Picasso scales the image to 48 by 48 pixels, and both callbacks hide the
                    // wheel and show the avatar again.
                    Picasso.with(mContext)
                            .load(actionRead
                                    .getmImage())
                            .resize(48, 48)
                            .into(((ActionReadViewHolder) viewHolder).mUserIv, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((ActionReadViewHolder) viewHolder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionReadViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                                }

                                // On failure the placeholder is set, so a recycled row never keeps
                                // an earlier reader's avatar.
                                @Override
                                public void onError() {
                                    ((ActionReadViewHolder) viewHolder).mProgressWheel.setVisibility(View.GONE);
                                    ((ActionReadViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                                    ((ActionReadViewHolder) viewHolder).mUserIv
                                            .setImageDrawable(mDrawable);
                                }
                            });
                } else {
                    // Cancelling stops a load still running for this recycled view's previous item
                    // from later replacing the placeholder set below.
                    Picasso.with(mContext).cancelRequest(((ActionReadViewHolder) viewHolder).mUserIv);
                    ((ActionReadViewHolder) viewHolder)
                            .mProgressWheel.setVisibility(View.GONE);
                    ((ActionReadViewHolder) viewHolder).mUserIv.setVisibility(View.VISIBLE);
                    ((ActionReadViewHolder) viewHolder).mUserIv
                            .setImageDrawable(mDrawable);
                }

                // Applied after either avatar branch, so every bound reader row gets the
                // whichTheme styling on its strip, root layout, name and progress wheel.
                ThemeUtils.applyThemeItemAction(mContext, whichTheme,
                        ((ActionReadViewHolder) viewHolder).mReadStripView,
                        ((ActionReadViewHolder) viewHolder).mRootLayout,
                        ((ActionReadViewHolder) viewHolder).mActionReadNameTv,
                        ((ActionReadViewHolder) viewHolder).mProgressWheel,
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

        // All positions other than 0 keep their divider.
        return false;
    }

    /**
     * Wraps the shared header view without binding anything to it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner class, not static, so onClick and onLongClick can read the adapter's listener
     * fields.
     */
    public class ActionReadViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        AppCompatTextView mActionReadNameTv;
        AppCompatTextView mActionDesignationTv;
        ProgressWheel mProgressWheel;
        CircleImageView mUserIv;
        DontPressWithParentImageView mMessageIv;
        FrameLayout mRootLayout;
        View mReadStripView;

        public ActionReadViewHolder(View view) {
            super(view);
            mActionReadNameTv = (AppCompatTextView) view
                    .findViewById(R.id.itemRecyclerActionReadName);
            mActionDesignationTv = (AppCompatTextView) view
                    .findViewById(R.id.itemRecyclerActionDesignationName);
            mProgressWheel = (ProgressWheel) view
                    .findViewById(R.id.itemRecyclerActionReadImageLoadingProgress);
            mUserIv = (CircleImageView) view
                    .findViewById(R.id.itemRecyclerActionReadIv);
            mMessageIv = (DontPressWithParentImageView) view
                    .findViewById(R.id.itemRecyclerActionReadMessageIv);
            mRootLayout = (FrameLayout) view
                    .findViewById(R.id.itemRecyclerActionReadRootLayout);
            mReadStripView = view
                    .findViewById(R.id.itemRecyclerReadView);
            // Root and avatar taps both go to onClick, so a listener can tell which one was tapped
            // by the view it receives; only the root reacts to long press.
            mRootLayout.setOnClickListener(this);
            mRootLayout.setOnLongClickListener(this);
            mUserIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition reflects the row's place in the current layout, counting the
                // header.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Always consumes the long press, listener or not, so releasing the press does not
            // also fire a click.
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
