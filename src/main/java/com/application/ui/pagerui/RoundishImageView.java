package com.application.ui.pagerui;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.application.ui.view.MaskedImageView;

/**
 * Image view whose picture is clipped to a rectangle with rounded corners, as used for banners
 * and tiles.
 */
public class RoundishImageView extends MaskedImageView {

    private static final String TAG = RoundishImageView.class.getSimpleName();

    /**
     * Corner radius in dp.
     */
    private static final float CORNER_RADIUS_DP = 8f;

    private final float mCornerRadius;

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void addShape(Path path, int w, int h) {
        path.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
    }
}
