/*
 * Formats chart entry values and axis labels as whole numbers with thousands grouping. It serves
 * as both the value formatter and the axis formatter of MPAndroidChart, sharing one DecimalFormat
 * between the two roles.
 */
package com.application.ui.charts.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class CustomPercentFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public CustomPercentFormatter() {
        // The pattern has no fractional digits, so output is grouped integers; for example,
        // 1234567 becomes "1,234,567", with separators taken from the default locale.
        mFormat = new DecimalFormat("###,###,##0");
    }

    /**
     * Allow a custom decimalformat
     *
     * @param format
     */
    public CustomPercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The float is truncated toward zero before formatting, so 99.9 shows as "99" and -0.5
        // shows as "0". No percent sign is appended.
        return "" + mFormat.format((int) value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Uses the same truncation as the value formatter, so axis labels and entry labels agree.
        return "" + mFormat.format((int) value);
    }

    public int getDecimalDigits() {
        return 1;
    }

}
