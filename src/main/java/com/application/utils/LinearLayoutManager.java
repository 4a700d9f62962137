package com.application.utils;

import android.content.Context;

/**
 * Vertical linear layout manager for a list nested inside another list. Its auto-measure lays
 * out every row, so a nested RecyclerView with wrap_content height takes the full height of its
 * content and the outer list does the scrolling.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    private static final String TAG = LinearLayoutManager.class.getSimpleName();

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
