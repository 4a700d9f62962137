/*
 * Formats entry value labels with thousands grouping and one decimal place, followed by a currency
 * sign; for example, 1500 becomes "1,500.0 $".
 */
package com.application.ui.charts.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Only the value is used; the entry, data set index and view port are ignored.
        return mFormat.format(value) + " $"; // append a dollar-sign
    }

}
