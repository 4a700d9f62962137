/*
 * Maps x-axis positions to text labels. The constructor turns each JSON object into
 * MultiDataSetXStringValues, parses its x as an integer key and stores its string value.
 * getFormattedValue then looks up the label for the truncated axis value.
 */
package com.application.ui.charts.custom;

import com.application.ui.charts.beans.MultiDataSetXStringValues;
import com.application.utils.FileLog;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.JsonArray;

import java.util.HashMap;

public class MultiDataSetXAxisValueFormatter implements IAxisValueFormatter {
    private static final String TAG = MultiDataSetXAxisValueFormatter.class.getSimpleName();
    HashMap<String, String> mMap = new HashMap<>();

    public MultiDataSetXAxisValueFormatter(JsonArray DataValues) {
        mMap.clear();
        for (int i = 0; i < DataValues.size(); i++) {
            // An element that is not a JSON object makes getAsJsonObject throw out of the
            // constructor.
            final MultiDataSetXStringValues multiDataSetXStringValues = new MultiDataSetXStringValues(DataValues.get(i).getAsJsonObject());
            int mKey = 0;
            try {
                mKey = Integer.parseInt(multiDataSetXStringValues.getX());
            } catch (NumberFormatException e) {
                FileLog.e(TAG, e);
                // An x that is not an integer, such as "2.5" or an empty string, falls back to key
                // 0.
                mKey = 0;
            }
            // The first entry for a key wins, so a later duplicate x, or a second unparseable x
            // that also maps to key 0, is ignored.
            if (!mMap.containsKey(String.valueOf(mKey)))
                mMap.put(String.valueOf(mKey), multiDataSetXStringValues.getStringValue());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The axis value is truncated to an int, so 2.9 looks up key "2". A position with no entry
        // gets an empty label.
        return mMap != null && mMap.containsKey(String.valueOf((int) value)) ?
                mMap.get(String.valueOf((int) value)) : "";
    }
}
