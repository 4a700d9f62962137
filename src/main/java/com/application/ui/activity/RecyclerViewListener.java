/*
 * Turns RecyclerView scroll events into OnScrollListener calls, working out on every scroll
 * whether the first or last item is in view and forwarding raw scroll and state events; a null
 * listener is allowed.
 */
package com.application.ui.activity;

import android.support.v7.widget.RecyclerView;

import com.application.utils.FileLog;
import com.application.utils.RecyclerViewPositionHelper;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {
    private OnScrollListener onScrollListener;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    public static String TAG = "RecyclerViewListener";

    private RecyclerViewPositionHelper mRecyclerViewHelper;

    public RecyclerViewListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mRecyclerViewHelper.getItemCount();
            firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

            FileLog.e("visibleItemCount"," called " + visibleItemCount+" totalItemCount:"+
                    totalItemCount+" firstVisibleItem:"+ firstVisibleItem);
            // Fires on every scroll event while position 0 is visible, not just once, so listeners
            // must tolerate repeats.
            if (firstVisibleItem == 0) {
                if (onScrollListener != null)
                    onScrollListener.onTopReached();
            }

            // Child count plus first position reaching the total means the end is in view: with 5
            // children from position 15 of 20 items, 5 + 15 = 20 triggers it; a list that fits on
            // screen fires both this and onTopReached.
            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                if (onScrollListener != null)
                    onScrollListener.onBottomReached();
            }
            if (onScrollListener != null)
                onScrollListener.onScrolled(recyclerView, dx, dy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(onScrollListener!=null)
            onScrollListener .onScrollStateChanged(recyclerView,newState);
    }
}
