package com.application.ui.pagerui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image view whose picture is clipped to a rectangle with rounded corners, as used for banners
 * and tiles.
 */
public class RoundishImageView extends ImageView {

    private static final String TAG = RoundishImageView.class.getSimpleName();

    /**
     * Corner radius in dp.
     */
    private static final float CORNER_RADIUS_DP = 8f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final float mCornerRadius;

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics());
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        mMaskPath.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    /**
     * Draws the picture into its own layer and then erases the corners outside the rounded
     * rectangle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}
