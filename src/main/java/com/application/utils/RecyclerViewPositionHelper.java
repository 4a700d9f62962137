package com.application.utils;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds visible positions and the item count of a RecyclerView through its layout manager,
 * whatever kind of layout manager it is.
 */
public class RecyclerViewPositionHelper {

    private static final String TAG = RecyclerViewPositionHelper.class.getSimpleName();

    private final RecyclerView mRecyclerView;
    private final RecyclerView.LayoutManager mLayoutManager;

    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        this.mLayoutManager = recyclerView.getLayoutManager();
    }

    /**
     * Throws NullPointerException when recyclerView is null. The helper reads the layout manager
     * that is set at this moment.
     */
    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter's item count as the layout manager sees it, or 0 without a layout manager.
     */
    public int getItemCount() {
        return mLayoutManager == null ? 0 : mLayoutManager.getItemCount();
    }

    /**
     * The adapter position of the first row that is at least partly visible, or
     * RecyclerView.NO_POSITION when no row is.
     */
    public int findFirstVisibleItemPosition() {
        OrientationHelper helper;
        if (mLayoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(mLayoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(mLayoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
            final View child = mLayoutManager.getChildAt(i);
            if (helper.getDecoratedStart(child) < end && helper.getDecoratedEnd(child) > start) {
                return mRecyclerView.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
