/*
 * Shows a points breakdown as two kinds of rows: header rows with a single label, and label rows
 * with a label and a value. Each Points entry's element type string picks the kind.
 * getItemViewType reports it, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends each holder, by its class, to the bind method that copies text from the
 * same list. An unrecognised type or any lookup failure falls back to a label row. The list is
 * held by reference and can be swapped through addPointsObjList.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.beans.Points;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class PointsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * These two constants are both the values returned by getItemTypeFromObject and the cases in
     * onCreateViewHolder, so the two must stay in step.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_LABEL = 1;
    private static final String TAG = PointsRecyclerAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Points> mArrayListPoints;

    public PointsRecyclerAdapter(final Context context, ArrayList<Points> arrayListPointsID) {
        mContext = context;
        // The list is kept by reference. getItemCount calls size on it, so it must not be null.
        mArrayListPoints = arrayListPointsID;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list rather than appending to it, and makes no notify call; the caller
     * has to notify the adapter to refresh the rows.
     */
    public void addPointsObjList(ArrayList<Points> arrayListPoints) {
        mArrayListPoints = arrayListPoints;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemTypeFromObject(position);
    }

    public int getItemTypeFromObject(int position) {
        try {
            // The comparison ignores case, so "Header" or "HEADER" gives VIEW_TYPE_HEADER and
            // "Label" gives VIEW_TYPE_LABEL. A null element type throws here and is caught below.
            if (mArrayListPoints.get(position).getmElementType().equalsIgnoreCase("label"))
                return VIEW_TYPE_LABEL;
            else if (mArrayListPoints.get(position).getmElementType().equalsIgnoreCase("header"))
                return VIEW_TYPE_HEADER;
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
            // Any failure, such as a null entry or a null element type, is logged and the row is
            // treated as a label row.
            return VIEW_TYPE_LABEL;
        }
        // Reached for element types other than label or header, for example "footer", which also
        // render as label rows.
        return VIEW_TYPE_LABEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(mInflater.inflate(R.layout.item_recycler_points_header, parent, false));
            case VIEW_TYPE_LABEL:
                return new LabelViewHolder((mInflater.inflate(R.layout.item_recycler_points_label, parent, false)));
            // getItemTypeFromObject only returns the two handled values, so this branch covers
            // only view types passed in from elsewhere.
            default:
                return new LabelViewHolder((mInflater.inflate(R.layout.item_recycler_points_label, parent, false)));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by re-reading the element type, so each holder
        // is only filled with the fields its layout has.
        if (holder instanceof HeaderViewHolder)
            processHeaderViewHolder(holder, position);
        else if (holder instanceof LabelViewHolder)
            processLabelViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mArrayListPoints.size();
    }

    /**
     * Header rows show only the label text; any value on the entry is not displayed.
     */
    public void processHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Points pointObj = mArrayListPoints.get(position);
            ((PointsRecyclerAdapter.HeaderViewHolder) holder).mLabelTv.setText(pointObj.getmLabel());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * If the holder's lookups failed and left a field null, the resulting exception is caught and
     * logged here, and the row keeps its previous text.
     */
    public void processLabelViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Points pointObj = mArrayListPoints.get(position);
            ((PointsRecyclerAdapter.LabelViewHolder) holder).mLabelTv.setText(pointObj.getmLabel());
            ((PointsRecyclerAdapter.LabelViewHolder) holder).mValueTv.setText(pointObj.getmValue());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mLabelTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mLabelTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerPointsHeaderLabelTv);
        }
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mLabelTv, mValueTv;
        LinearLayout mRootLayout;

        public LabelViewHolder(View itemView) {
            super(itemView);
            // A failed lookup, for example a cast of a view that is not an AppCompatTextView, is
            // logged and leaves the fields null instead of failing inflation.
            try {
                mLabelTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerPointsLabelTextTv);
                mValueTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerPointsLabelValueTv);
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        }
    }
}
