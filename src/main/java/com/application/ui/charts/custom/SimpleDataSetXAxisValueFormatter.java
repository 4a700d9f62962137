/*
 * Maps x-axis positions to category labels built from a JSON array, then decorates them with an
 * optional x-axis prefix and suffix from SimpleBarChartData. The constructor fills a map keyed by
 * the integer x of each MultiDataSetXStringValues. getFormattedValue truncates the axis value,
 * looks up its label and wraps it.
 */
package com.application.ui.charts.custom;

import com.application.ui.charts.beans.MultiDataSetXStringValues;
import com.application.ui.charts.beans.SimpleBarChartData;
import com.application.utils.FileLog;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.JsonArray;

import java.util.HashMap;

public class SimpleDataSetXAxisValueFormatter implements IAxisValueFormatter {
    private static final String TAG = SimpleDataSetXAxisValueFormatter.class.getSimpleName();
    HashMap<String, String> mMap = new HashMap<>();
    /**
     * May be null, in which case labels are returned without a prefix or suffix.
     */
    private SimpleBarChartData simpleBarChartData;

    public SimpleDataSetXAxisValueFormatter(SimpleBarChartData simpleBarChartData, JsonArray DataValues) {
        this.simpleBarChartData = simpleBarChartData;
        this.mMap.clear();
        // Every element must be a JSON object, or getAsJsonObject throws out of the constructor.
        for (int i = 0; i < DataValues.size(); i++) {
            final MultiDataSetXStringValues multiDataSetXStringValues = new MultiDataSetXStringValues(DataValues.get(i).getAsJsonObject());
            int mKey = 0;
            try {
                mKey = Integer.parseInt(multiDataSetXStringValues.getX());
            } catch (NumberFormatException e) {
                FileLog.e(TAG, e);
                // Non-integer x values, such as "1.5" or an empty string, all land on key 0.
                mKey = 0;
            }
            // Only the first label for a key is kept, and later duplicates are dropped.
            if (!mMap.containsKey(String.valueOf(mKey)))
                mMap.put(String.valueOf(mKey), multiDataSetXStringValues.getStringValue());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The cast truncates toward zero, so 3.7 looks up "3". Unknown positions give an empty
        // label.
        if (mMap != null && mMap.containsKey(String.valueOf((int) value))) {
            String decimalValue = mMap.get(String.valueOf((int) value));
            try {
                if (simpleBarChartData != null) {
                    String prefix = "";
                    // The prefix applies only when the flag text equals "true" ignoring case, and
                    // a space follows it.
                    if (simpleBarChartData.getShowXAxisPrefix() != null && simpleBarChartData.getShowXAxisPrefix().equalsIgnoreCase("true")) {
                        prefix = simpleBarChartData.getShowXAxisPrefixValue() + " ";
                    }
                    String suffix = "";
                    if (simpleBarChartData.getShowXAxisSuffix() != null && simpleBarChartData.getShowXAxisSuffix().equalsIgnoreCase("true")) {
                        suffix = simpleBarChartData.getShowXAxisSuffixValue();
                    }
                    // For example, prefix "Q", label "1" and an empty suffix give "Q 1 ", which
                    // the trim below turns into "Q 1".
                    decimalValue = prefix + "" + decimalValue + " " + suffix;
                }
            } catch (Exception e) {
                // If a chart data getter throws, the stack trace is printed and the undecorated
                // label is returned.
                e.printStackTrace();
            }
            // Trim drops the trailing space left by an empty suffix, along with any spaces at the
            // outer ends of the prefix or suffix values.
            return decimalValue.trim();
        }
        return "";
    }
}
