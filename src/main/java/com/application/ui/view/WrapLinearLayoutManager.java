package com.application.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical linear layout manager for lists that may sit in a wrap_content parent: the support
 * library's auto-measure sizes the list to its rows when its height is not fixed.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = WrapLinearLayoutManager.class.getSimpleName();

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }
}
