/*
 * Callbacks a scroll source reports to: list edges reached, raw scroll deltas and state changes.
 */
package com.application.ui.activity;

import android.support.v7.widget.RecyclerView;

public interface OnScrollListener {
    void onBottomReached();

    void onTopReached();

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
