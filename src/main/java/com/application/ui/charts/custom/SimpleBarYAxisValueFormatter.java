/*
 * Formats y-axis labels with one decimal place, adding optional prefix and suffix text taken from
 * SimpleBarChartData. Its flags are strings compared case-insensitively to "true". Without chart
 * data, the bare formatted number is returned.
 */
package com.application.ui.charts.custom;

import android.text.TextUtils;

import com.application.ui.charts.beans.SimpleBarChartData;
import com.application.utils.FileLog;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.HashMap;

public class SimpleBarYAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;
    private HashMap<String, String> mMap = new HashMap<>();
    private SimpleBarChartData simpleBarChartData;

    public SimpleBarYAxisValueFormatter(SimpleBarChartData simpleBarChartData) {
        mMap.clear();
        mFormat = new DecimalFormat("###,###,###,##0.0");
        this.simpleBarChartData = simpleBarChartData;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String valueFormatted = "" + mFormat.format(value);
        String PrefixSuffix = "";
        FileLog.e("valueFormatted", ": " + valueFormatted);
        if (simpleBarChartData != null) {
            String prefix = "";
            // A null flag, or any text other than "true", leaves the prefix empty. When the prefix
            // is set, a space separates it from the number.
            if (simpleBarChartData.getShowYAxisPrefix() != null && simpleBarChartData.getShowYAxisPrefix().equalsIgnoreCase("true")) {
                prefix = simpleBarChartData.getShowYAxisPrefixValue() + " ";
            }
            String suffix = "";
            if (simpleBarChartData.getShowYAxisSuffix() != null && simpleBarChartData.getShowYAxisSuffix().equalsIgnoreCase("true")) {
                suffix = simpleBarChartData.getShowYAxisSuffixValue();
            }
            // With prefix "$" and suffix "k", 12.5 becomes "$ 12.5 k". With neither set, the
            // result is "12.5 " and keeps the trailing space.
            PrefixSuffix = prefix + "" + valueFormatted + " " + suffix;
        }
        // PrefixSuffix is empty only when no chart data was given, because otherwise it always
        // contains at least the number.
        return TextUtils.isEmpty(PrefixSuffix) ? valueFormatted : PrefixSuffix;
    }

}
