/*
 * Supplies a fixed y position where a line chart's filled area ends, ignoring the data set and
 * provider that are passed in.
 */
package com.application.ui.charts.custom;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class MyFillFormatter implements IFillFormatter {

    /**
     * Set once in the constructor, so every data set using this formatter fills to the same level.
     */
    private float mFillPos = 0f;

    public MyFillFormatter(float fillPos) {
        mFillPos = fillPos;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return mFillPos;
    }
}
