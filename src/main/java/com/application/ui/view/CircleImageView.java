package com.application.ui.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Image view that shows its picture clipped to the largest circle centred in the view, as used
 * for user pictures in lists.
 */
public class CircleImageView extends MaskedImageView {

    private static final String TAG = CircleImageView.class.getSimpleName();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addShape(Path path, int w, int h) {
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }
}
