package com.application.ui.fragment;

import android.database.Cursor;

/**
 * Implemented by a fragment that shows rows handed to it as a cursor by its host.
 */
public interface OnUpdateFragmentListener {

    /**
     * The cursor is owned by the caller's adapter; the fragment reads it and does not close it.
     */
    void onUpdateFragmentFromCursor(Cursor cursor);
}
