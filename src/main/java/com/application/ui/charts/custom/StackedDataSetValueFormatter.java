/*
 * Formats stacked data set entry labels with thousands grouping and exactly one decimal place,
 * using only the value passed in.
 */
package com.application.ui.charts.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class StackedDataSetValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public StackedDataSetValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // DecimalFormat rounds half-even by default, so 2.25 becomes "2.2" while 2.75 becomes
        // "2.8".
        return "" + mFormat.format(value);
    }
}
