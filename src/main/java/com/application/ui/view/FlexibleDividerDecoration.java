package com.application.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that draws a divider of one colour and size beside each row of a list and
 * leaves room for it. The visibility provider, usually the list's adapter, names the rows that
 * get no divider. Subclasses say where the divider lies relative to its row.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = FlexibleDividerDecoration.class.getSimpleName();

    protected final Paint mPaint = new Paint();
    protected final int mSize;
    protected final VisibilityProvider mVisibilityProvider;
    private final Rect mBounds = new Rect();

    /**
     * @param visibilityProvider may be null: every row then gets a divider.
     */
    protected FlexibleDividerDecoration(int color, int size, VisibilityProvider visibilityProvider) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
        mVisibilityProvider = visibilityProvider;
    }

    /**
     * Sets bounds to those of the divider of a row that is laid out in the list.
     */
    protected abstract void getDividerBound(RecyclerView parent, View child, Rect bounds);

    /**
     * Room that the divider of one row takes from the row's neighbourhood.
     */
    protected abstract void setItemOffsets(Rect outRect);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isHidden(position, parent)) {
                continue;
            }
            getDividerBound(parent, child, mBounds);
            c.drawRect(mBounds, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isHidden(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect);
    }

    private boolean isHidden(int position, RecyclerView parent) {
        return mVisibilityProvider != null && mVisibilityProvider.shouldHideDivider(position, parent);
    }

    /**
     * Tells, for each adapter position, whether its row goes without a divider.
     */
    public interface VisibilityProvider {

        /**
         * @return true to draw no divider for the row at this adapter position.
         */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
