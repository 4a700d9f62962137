package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture clipped to a shape: a subclass adds the shape, for the view's
 * size, to the mask path.
 */
public abstract class MaskedImageView extends ImageView {

    private static final String TAG = MaskedImageView.class.getSimpleName();

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Adds the shape that the picture shows through to the empty path, for a view of w by h.
     */
    protected abstract void addShape(Path path, int w, int h);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        addShape(mMaskPath, w, h);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    /**
     * Draws the picture into its own layer and then erases everything outside the shape.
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
