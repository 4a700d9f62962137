/*
 * Chooses x-axis label text from the chart's current horizontal zoom. Above certain scale factors
 * it returns fixed strings; otherwise it formats the value with grouping and one decimal place.
 */
package com.application.ui.charts.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyCustomXAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;
    private ViewPortHandler mViewPortHandler;

    public MyCustomXAxisValueFormatter(ViewPortHandler viewPortHandler) {

        this.mViewPortHandler = viewPortHandler;
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The view port is read on every call, so labels change as the user zooms. Thresholds are
        // checked from largest down, so a scale of 6 yields "4", 4 yields "3", and exactly 1 falls
        // through to the formatted value.
        if (this.mViewPortHandler.getScaleX() > 5) {
            return "4";

        } else if (this.mViewPortHandler.getScaleX() > 3) {
            return "3";
        } else if (this.mViewPortHandler.getScaleX() > 1) {
            return "2";
        } else {
            return "" + mFormat.format(value);
        }

    }

}
