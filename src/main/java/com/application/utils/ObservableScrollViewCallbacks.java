package com.application.utils;

/**
 * Implemented by a screen that follows the scrolling of an ObservableRecyclerView.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called on every scroll of the observed view.
     *
     * @param scrollY     the view's current vertical scroll position in pixels
     * @param firstScroll true for the first scroll event of a touch gesture
     * @param dragging    true while the user's finger is on the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
}
