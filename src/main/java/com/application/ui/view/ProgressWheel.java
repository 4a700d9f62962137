package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate progress spinner: an arc that turns round the centre of the view for as long as
 * the view is shown. Screens show it while loading and hide it with setVisibility.
 */
public class ProgressWheel extends View {

    private static final String TAG = ProgressWheel.class.getSimpleName();

    /**
     * Degrees turned per second.
     */
    private static final float SPIN_SPEED = 230f;
    /**
     * Length of the arc in degrees.
     */
    private static final float BAR_LENGTH = 270f;
    private static final int DEFAULT_BAR_COLOR = 0xAA000000;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private float mBarWidth;
    private float mCircleRadius;
    private long mStartTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        mBarPaint.setColor(DEFAULT_BAR_COLOR);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(mBarWidth);
        mStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Colour of the turning arc.
     */
    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (2 * mCircleRadius + mBarWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The wheel is as large as the view allows, and never larger than its default radius.
        float radius = Math.min(mCircleRadius, (Math.min(width, height) - mBarWidth) / 2f);
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        mCircleBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float angle = ((SystemClock.uptimeMillis() - mStartTime) * SPIN_SPEED / 1000f) % 360f;
        canvas.drawArc(mCircleBounds, angle - 90f, BAR_LENGTH, false, mBarPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
