/*
 * Scroll listener that turns RecyclerView scroll events into one-shot top-reached and
 * bottom-reached callbacks, then forwards each scroll and state change to a caller-supplied
 * listener. Two flags remember whether the list is already at each edge. A callback fires once per
 * arrival and rearms only after the list has left that edge.
 */
package com.application.utils;

import android.support.v7.widget.RecyclerView;

public class TopBottomRecyclerViewListener extends RecyclerView.OnScrollListener {

    public static String TAG = "RecyclerViewListener";

    private boolean isOnTop;
    private boolean isOnBottom;

    OnScrollListener onScrollListener;
    RecyclerViewPositionHelper mRecyclerViewHelper;

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;

    public TopBottomRecyclerViewListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {

            // The helper is recreated on every event, so positions are always read from the
            // RecyclerView's current layout state.
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mRecyclerViewHelper.getItemCount();
            firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

            FileLog.e("visibleItemCount", " called " + visibleItemCount + " totalItemCount:" + totalItemCount + " firstVisibleItem:" + firstVisibleItem);

            if (firstVisibleItem == 0) {//Top Reached
                if (onScrollListener != null && !isOnTop) {
                    isOnTop = true;
                    onScrollListener.onTopReached();
                }
            }
            else {
                isOnTop = false;
            }

            // Example: with 10 items, first visible position 7 and 3 attached children, 7 + 3 = 10
            // >= 10, so bottom fires. A short list of 4 items that all fit gives first 0 and 0 + 4
            // >= 4, so top and bottom both fire in the same call.
            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {//Bottom Reached

                if (onScrollListener != null && !isOnBottom) {
                    isOnBottom = true;
                    onScrollListener.onBottomReached();
                }

            }
            else {
                isOnBottom = false;
            }

            if (onScrollListener != null) {
                // Forwarded after the edge checks, so an edge callback comes before the scroll
                // callback of the same event.
                onScrollListener.onScrolled(recyclerView, dx, dy);
            }

        }
        catch (Exception e) {
            // An exception here skips forwarding for this event, and any flag already changed
            // earlier in the call keeps its new value.
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    public interface OnScrollListener {
        public void onTopReached();

        public void onBottomReached();

        public void onScrolled(RecyclerView recyclerView, int dx, int dy);

        public void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
