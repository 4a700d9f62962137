package com.application.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Span that draws its text as a badge: white text on a red rounded background, as the unread
 * counter beside a tab title.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final String TAG = RoundedBackgroundSpan.class.getSimpleName();

    private static final int BACKGROUND_COLOR = Color.RED;
    private static final int TEXT_COLOR = Color.WHITE;

    /**
     * The badge is as wide as its text plus half the text size of padding on each side.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float padding = paint.getTextSize() / 2f;
        float width = paint.measureText(text, start, end);
        RectF rect = new RectF(x, top, x + width + 2 * padding, bottom);
        float radius = (bottom - top) / 2f;
        int oldColor = paint.getColor();
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(oldColor);
    }
}
