/*
 * Draws one dot per page, taking the count live from the pager's adapter, and repaints when a page
 * change listener reports a new selection. setViewPager moves that listener from any earlier pager
 * to the new one. Measuring and drawing use the same spacing, so the measured width fits the drawn
 * row.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots under a view pager, one for each page, the current page's dot filled. It follows
 * the pager it is given with setViewPager.
 */
public class CirclePageIndicator extends View {

    private static final String TAG = CirclePageIndicator.class.getSimpleName();

    private final Paint mPageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    /**
     * Index of the filled dot; changed only by setViewPager and the page change listener.
     */
    private int mCurrentPage;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        mPageFillPaint.setStyle(Paint.Style.FILL);
        mPageFillPaint.setColor(0x88FFFFFF);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    /**
     * Ties the indicator to a pager whose adapter is already set; the dots then follow its page
     * changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps it from still moving the dots after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // The pager must not be null; its current page is read at once so the right dot is filled
        // before any page change arrives.
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // The page count sets the width, so a new pager can need a new size, not only a redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width is count diameters plus count-1 gaps of one diameter, with 1px added against the
        // cast's truncation: 3 dots of radius 6px give 36 + 24 + 1 = 61px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Each dot takes twice its diameter, so the gap between dots equals one diameter.
        float step = mRadius * 4;
        float rowWidth = (count - 1) * step;
        // Centres the dot centres in the padded width: for 3 dots of radius 6px the centres span
        // 48px, and the first sits half the spare width past the left padding.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, centerY, mRadius,
                    i == mCurrentPage ? mFillPaint : mPageFillPaint);
        }
    }
}
