/*
 * Stand-in for circleprogress (com.github.lzyzsd.circleprogress), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from twelve o'clock with the progress, out of 100, with the
 * progress written in its middle as a percentage.
 */
public class DonutProgress extends View {

    private static final float MAX = 100f;

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBox = new RectF();
    private float mProgress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(10f * density);
        mFinishedPaint.setColor(Color.rgb(66, 145, 241));
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setStrokeWidth(10f * density);
        mUnfinishedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18f * density);
        mTextPaint.setColor(Color.rgb(66, 145, 241));
    }

    /** Colour of the filled part of the ring. */
    public void setFinishedStrokeColor(int color) {
        mFinishedPaint.setColor(color);
        invalidate();
    }

    /** @param progress 0 to 100; larger values fill the ring. */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mFinishedPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRingBox.set(left + inset, top + inset, left + size - inset, top + size - inset);
        float sweep = mProgress / MAX * 360f;
        canvas.drawArc(mRingBox, -90f + sweep, 360f - sweep, false, mUnfinishedPaint);
        canvas.drawArc(mRingBox, -90f, sweep, false, mFinishedPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(Math.round(mProgress) + "%", getWidth() / 2f,
                getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
    }
}
