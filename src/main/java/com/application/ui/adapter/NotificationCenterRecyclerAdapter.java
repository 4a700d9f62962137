/*
 * Shows a list of notification entries in a RecyclerView, with one row layout per entry. Every
 * position maps to the single view type, so each row is inflated from the same layout. Binding
 * fills the header, title and time, then passes the row's views to ThemeUtils with the entry's
 * type and read flag so the row is styled for the current app theme. A tap on a row's inner layout
 * is forwarded to the optional OnItemClickListener with the row's layout position. Dividers are
 * shown under every row.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.beans.NotificationCenter;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class NotificationCenterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = NotificationCenterRecyclerAdapter.class.getSimpleName();
    /**
     * The only view type: getItemTypeFromObject returns it for every position, so
     * onCreateViewHolder never has to branch on viewType.
     */
    public static final int VIEW_TYPE_TYPE = 1;
    /**
     * The caller's list is kept by reference rather than copied, so changes to it show up once the
     * adapter is notified. getItemCount dereferences it, so it must not be null.
     */
    private ArrayList<NotificationCenter> mArrayListNotificationCenter;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * May stay null; onClick checks for null before calling it, so taps are simply ignored until a
     * listener is set.
     */
    public OnItemClickListener mItemClickListener;

    public NotificationCenterRecyclerAdapter(Context context, ArrayList<NotificationCenter> arrayListNotificationCenter) {
        mContext = context;
        mArrayListNotificationCenter = arrayListNotificationCenter;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and makes no notify call, so rows on screen change only after the
     * caller notifies the adapter.
     */
    public void updateNotificationCenterObjList(ArrayList<NotificationCenter> arrayListNotificationCenter) {
        mArrayListNotificationCenter = arrayListNotificationCenter;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemTypeFromObject(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationItemViewHolder(mInflater.inflate(R.layout.item_recycler_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates NotificationItemViewHolder, so this check always
        // passes here; it guards the casts in processNotificationItemViewHolder.
        if (holder instanceof NotificationItemViewHolder)
            processNotificationItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mArrayListNotificationCenter.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NotificationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView mTitleTv, mTimeTv, mHeaderTv;
        ImageView mIconIv;
        LinearLayout mRootLayout;

        public NotificationItemViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerNotificationTitleTv);
            mTimeTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerNotificationTimeTv);
            mHeaderTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerNotificationHeaderTv);
            mIconIv = (ImageView) itemView.findViewById(R.id.itemRecyclerNotificationIv);
            mRootLayout = (LinearLayout) itemView.findViewById(R.id.itemRecyclerNotificationLayout);
            // The listener is set on the inner layout rather than on itemView, so only taps that
            // land on that layout reach onClick.
            mRootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as it is currently laid out, and the listener
            // uses it to index the same list.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    private void processNotificationItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            NotificationCenter notificationCenterObj = mArrayListNotificationCenter.get(position);
            // A recycled row may still show a previous entry's header. Setting the view to GONE
            // when the header is empty stops both its text and its space from carrying over.
            if (!TextUtils.isEmpty(notificationCenterObj.getmHeader())) {
                ((NotificationItemViewHolder) holder).mHeaderTv.setVisibility(View.VISIBLE);
                ((NotificationItemViewHolder) holder).mHeaderTv.setText(notificationCenterObj.getmHeader());
            } else {
                ((NotificationItemViewHolder) holder).mHeaderTv.setVisibility(View.GONE);
            }
            ((NotificationItemViewHolder) holder).mTitleTv.setText(notificationCenterObj.getmTitle());
            ((NotificationItemViewHolder) holder).mTimeTv.setText(notificationCenterObj.getmTime());
            FileLog.e(TAG, "getmType : " + notificationCenterObj.getmType() + ", getmMessage : " + notificationCenterObj.getmMessage() + ", isRead : " + notificationCenterObj.isRead() + ", getmTitle : " + notificationCenterObj.getmTitle());
            // The theme is read from preferences on every bind. Type and read flag are passed
            // along so each row's layout, title and icon can differ, for example for a read entry
            // versus an unread one.
            ThemeUtils.applyThemeItemNotification(mContext, ApplicationLoader.getInstance().getPreferences().getAppTheme(), ((NotificationItemViewHolder) holder).mRootLayout, ((NotificationItemViewHolder) holder).mTitleTv, ((NotificationItemViewHolder) holder).mIconIv, notificationCenterObj.getmType(), notificationCenterObj.isRead());
        } catch (Exception ex) {
            // Any failure while binding is logged, and the row keeps whatever the partial bind had
            // set. Examples are an index past the list end or a null entry.
            FileLog.e(TAG, ex);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Returning false for every position keeps a divider under each row.
        return false;
    }

    public int getItemTypeFromObject(int position) {
        return VIEW_TYPE_TYPE;
    }
}
