/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A pie, or with a hole a donut, drawn plainly from its PieData: one slice per entry in the data
 * set's colours, the formatted values on the slices, an optional centre text and a legend row at
 * the top. A tap on a slice highlights it and tells the listener; a drag turns the pie, and a
 * released drag keeps turning, slowing by the friction coefficient.
 */
public class PieChart extends View {

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final float mDensity;
    private final int mTouchSlop;

    private PieData mData;
    private boolean mUsePercentValues;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mDrawEntryLabels = true;
    private OnChartValueSelectedListener mListener;
    private Highlight[] mHighlights;
    /** Share of each slice's angle drawn, 0 to 1; animateY moves it. */
    private float mPhaseY = 1f;

    private float mCenterX, mCenterY, mRadius;
    private float mTouchStartAngle, mTouchStartRotation, mTouchDownX, mTouchDownY;
    private boolean mRotating;
    private float mLastAngle;
    private long mLastMoveTime;
    /** Degrees per second at which a released drag keeps turning the pie. */
    private float mAngularVelocity;
    private long mLastDecelerationTime;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSlicePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextSize(13f * mDensity);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f * mDensity);
        mLegendPaint.setColor(Color.BLACK);
        mLegendPaint.setTextSize(10f * mDensity);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    /** @param enabled true to pass each slice's share of the total, in percent, to the formatter. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra room kept free round the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /** @param coef share of its speed a released turn keeps each frame, 0 (stops at once) to below 1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** @param alpha 0 to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** @param percent radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** @param percent radius of the translucent ring round the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** @param angle where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setEntryLabelColor(int color) {
        mLabelPaint.setColor(color);
    }

    /** @param sizeDp size of the entry labels, in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        mLabelPaint.setTextSize(sizeDp * mDensity);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mLabelPaint.setTypeface(typeface);
    }

    /** @param enabled true to write each entry's label under its value on the slice. */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Highlights these entries without telling the listener; null clears all highlights. */
    public void highlightValues(Highlight[] highs) {
        mHighlights = highs;
        invalidate();
    }

    /** Grows the slices' angles from nothing to full over the duration, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    private boolean hasEntries() {
        return mData != null && mData.getDataSet() != null && !mData.getDataSet().getEntries().isEmpty();
    }

    private float getTotal(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getY());
        }
        return total;
    }

    /** The angle the entry's slice now takes, in degrees, of a pie whose values add up to total. */
    private float getSweep(PieEntry entry, float total) {
        return Math.abs(entry.getY()) / total * 360f * mPhaseY;
    }

    /** Radius of the hole, 0 without one. */
    private float getHoleRadius() {
        return mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
    }

    private boolean isHighlighted(int index) {
        if (mHighlights == null) {
            return false;
        }
        for (Highlight highlight : mHighlights) {
            if (highlight != null && (int) highlight.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            return;
        }
        PieDataSet dataSet = mData.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = getTotal(entries);

        float legendHeight = mLegend.isDrawInsideEnabled() ? 0f : getLegendHeight();
        float left = getPaddingLeft() + mExtraLeft * mDensity;
        float top = getPaddingTop() + mExtraTop * mDensity + legendHeight;
        float right = getWidth() - getPaddingRight() - mExtraRight * mDensity;
        float bottom = getHeight() - getPaddingBottom() - mExtraBottom * mDensity;
        float shift = dataSet.getSelectionShift() * mDensity;
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.min(right - left, bottom - top) / 2f - shift;
        if (mRadius <= 0f || total == 0f) {
            drawLegend(canvas, entries, dataSet);
            return;
        }

        // Slices.
        float gap = (float) Math.toDegrees(dataSet.getSliceSpace() * mDensity / mRadius);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = getSweep(entries.get(i), total);
            if (sweep > 0f) {
                float radius = isHighlighted(i) ? mRadius + shift : mRadius;
                mCircleBox.set(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius);
                mSlicePaint.setColor(dataSet.getColor(i));
                float drawnSweep = sweep > gap ? sweep - gap : sweep;
                canvas.drawArc(mCircleBox, angle + (sweep - drawnSweep) / 2f, drawnSweep, true, mSlicePaint);
            }
            angle += sweep;
        }

        // Hole with its translucent ring.
        if (mDrawHole) {
            mHolePaint.setColor(mTransparentCircleColor);
            mHolePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100f, mHolePaint);
            mHolePaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, getHoleRadius(), mHolePaint);
            if (mDrawCenterText && mCenterText.length() > 0) {
                drawCenteredText(canvas, mCenterText.toString(), mCenterX, mCenterY, mCenterTextPaint);
            }
        }

        // Values, and labels under them, in the middle of each slice's ring.
        mValuePaint.setColor(mData.getValueTextColor());
        mValuePaint.setTextSize(mData.getValueTextSize() * mDensity);
        mValuePaint.setTypeface(mData.getValueTypeface());
        float textRadius = mDrawHole ? (getHoleRadius() + mRadius) / 2f : mRadius * 0.7f;
        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = getSweep(entry, total);
            if (sweep > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = mCenterX + (float) (textRadius * Math.cos(middle));
                float y = mCenterY + (float) (textRadius * Math.sin(middle));
                float value = mUsePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
                String text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(value, entry, 0, mViewPortHandler)
                        : String.valueOf(value);
                drawCenteredText(canvas, text, x, y, mValuePaint);
                if (mDrawEntryLabels && entry.getLabel() != null) {
                    drawCenteredText(canvas, entry.getLabel(), x, y + mValuePaint.getTextSize(), mLabelPaint);
                }
            }
            angle += sweep;
        }

        drawLegend(canvas, entries, dataSet);
    }

    private void drawCenteredText(Canvas canvas, String text, float x, float y, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2f, paint);
    }

    private float getLegendHeight() {
        return mLegendPaint.getTextSize() * 1.5f + mLegend.getYOffset() * mDensity;
    }

    /** One row at the top, centred: a colour square and the label of each entry. */
    private void drawLegend(Canvas canvas, List<PieEntry> entries, PieDataSet dataSet) {
        float formSize = 8f * mDensity;
        float formToText = 3f * mDensity;
        float entrySpace = mLegend.getXEntrySpace() * mDensity;
        String[] labels = new String[entries.size()];
        float rowWidth = -entrySpace;
        for (int i = 0; i < entries.size(); i++) {
            labels[i] = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            rowWidth += formSize + formToText + mLegendPaint.measureText(labels[i]) + entrySpace;
        }
        float x = (getWidth() - rowWidth) / 2f;
        float centerY = getPaddingTop() + mLegend.getYOffset() * mDensity + mLegendPaint.getTextSize() * 0.75f;
        for (int i = 0; i < entries.size(); i++) {
            mSlicePaint.setColor(dataSet.getColor(i));
            canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mSlicePaint);
            x += formSize + formToText;
            drawCenteredText(canvas, labels[i], x, centerY, mLegendPaint);
            x += mLegendPaint.measureText(labels[i]) + entrySpace;
        }
    }

    /** Angle of a point round the centre, in degrees clockwise from three o'clock, 0 to 360. */
    private float getAngleForPoint(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return (angle + 360f) % 360f;
    }

    /** @return the index of the slice under the point, or -1 when the point is off the pie. */
    private int getIndexForPoint(float x, float y) {
        if (!hasEntries() || mRadius <= 0f) {
            return -1;
        }
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        if (distance > mRadius || distance < getHoleRadius()) {
            return -1;
        }
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = getTotal(entries);
        float angle = ((getAngleForPoint(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += getSweep(entries.get(i), total);
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    /** Highlights the tapped slice and tells the listener; a tap off the pie, or on the highlighted slice, clears it. */
    private void onTap(float x, float y) {
        if (!mHighlightPerTapEnabled) {
            return;
        }
        int index = getIndexForPoint(x, y);
        if (index < 0 || isHighlighted(index)) {
            highlightValues(null);
            if (mListener != null) {
                mListener.onNothingSelected();
            }
            return;
        }
        Highlight highlight = new Highlight(index, 0);
        highlightValues(new Highlight[]{highlight});
        if (mListener != null) {
            mListener.onValueSelected(mData.getDataSet().getEntries().get(index), highlight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        long now = SystemClock.uptimeMillis();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAngularVelocity = 0f;
                mRotating = false;
                mTouchDownX = x;
                mTouchDownY = y;
                mTouchStartAngle = getAngleForPoint(x, y);
                mTouchStartRotation = mRotationAngle;
                mLastAngle = mTouchStartAngle;
                mLastMoveTime = now;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRotationEnabled && (mRotating || Math.hypot(x - mTouchDownX, y - mTouchDownY) > mTouchSlop)) {
                    mRotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float angle = getAngleForPoint(x, y);
                    mRotationAngle = mTouchStartRotation + angle - mTouchStartAngle;
                    float delta = ((angle - mLastAngle + 540f) % 360f) - 180f;
                    if (now > mLastMoveTime) {
                        mAngularVelocity = delta * 1000f / (now - mLastMoveTime);
                    }
                    mLastAngle = angle;
                    mLastMoveTime = now;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mRotating) {
                    if (mDragDecelerationFrictionCoef > 0f && mAngularVelocity != 0f) {
                        mLastDecelerationTime = now;
                        postInvalidateOnAnimation();
                    }
                } else {
                    onTap(x, y);
                }
                mRotating = false;
                return true;
            default:
                mRotating = false;
                return true;
        }
    }

    /** Keeps a released turn going, slower each frame, until it has almost stopped. */
    @Override
    public void computeScroll() {
        if (mRotating || mAngularVelocity == 0f) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        mAngularVelocity *= mDragDecelerationFrictionCoef;
        mRotationAngle += mAngularVelocity * (now - mLastDecelerationTime) / 1000f;
        mLastDecelerationTime = now;
        if (Math.abs(mAngularVelocity) < 1f) {
            mAngularVelocity = 0f;
        } else {
            postInvalidateOnAnimation();
        }
        invalidate();
    }
}
