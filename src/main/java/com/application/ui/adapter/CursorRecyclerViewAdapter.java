package com.application.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter with one item per row of a cursor. Subclasses bind a row in
 * onBindViewHolder(VH, Cursor), with the cursor already moved to that row. The cursor stays
 * owned by the caller (for example a CursorLoader), which closes it.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = CursorRecyclerViewAdapter.class.getSimpleName();

    private Cursor mCursor;

    /**
     * @param cursor the rows to show; null shows none.
     */
    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mCursor = cursor;
    }

    /**
     * The cursor that the items come from, at whatever row was bound last.
     */
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /**
     * Binds the row that the cursor stands on.
     */
    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(viewHolder, mCursor);
        }
    }
}
