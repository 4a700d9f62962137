/*
 * Draws each scatter point as a single diagonal stroke from top-left to bottom-right. The stroke
 * is sized by the data set's scatter shape size and uses the paint supplied by the chart renderer.
 */
package com.application.ui.charts.custom;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomScatterShapeRenderer implements IShapeRenderer {

    @Override
    public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
                            float posX, float posY, Paint renderPaint) {

        // Half the shape size offsets both ends from the point centre; for example, size 10 at
        // (50, 50) draws from (45, 45) to (55, 55). Line thickness comes from renderPaint.
        final float shapeHalf = dataSet.getScatterShapeSize() / 2f;

        c.drawLine(
                posX - shapeHalf,
                posY - shapeHalf,
                posX + shapeHalf,
                posY + shapeHalf,
                renderPaint);
    }
}
