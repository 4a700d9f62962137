/*
 * Holds a pie chart's title, a label suffix and the raw Gson array of its entries, filled by
 * either dataSetter overload. The org.json overload prints its input and reparses it with Gson
 * before delegating, outside any try.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class PieChartData implements Serializable {

    private static final String TAG = PieChartData.class.getSimpleName();

    // region variables

    private String ChartTitle = "";
    private String LabelSuffixString = "";
    private JsonArray DataSetValues = new JsonArray();          //#JsonArray of JsonObject   DataSetItem.Label :: DataSetItem.Value

    // endregion

    public void dataSetter(JSONObject jsonObject) {
        JsonObject gsonAnswer = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(gsonAnswer);
    }

    public void dataSetter(JsonObject jsonObject) {
        // Keys are read in order inside one try, so a throwing getAsString on ChartTitle skips the
        // suffix and the array. Absent keys keep their current values, including a suffix set
        // earlier through the setter.
        try {
            //region Setting Variables Data

            if (jsonObject.has("ChartTitle") && !jsonObject.get("ChartTitle").isJsonNull()) {
                this.ChartTitle = jsonObject.get("ChartTitle").getAsString();
            }
            if (jsonObject.has("LabelSuffixString") && !jsonObject.get("LabelSuffixString").isJsonNull()) {
                this.LabelSuffixString = jsonObject.get("LabelSuffixString").getAsString();
            }
            // The array is kept as the same instance found in the input; a non-array value is
            // ignored.
            if (jsonObject.has("DataSetValues") && !jsonObject.get("DataSetValues").isJsonNull() && jsonObject.get("DataSetValues").isJsonArray()) {
                this.DataSetValues = jsonObject.get("DataSetValues").getAsJsonArray();
            }
            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getChartTitle() {
        return ChartTitle;
    }

    public JsonArray getDataSetValues() {
        return DataSetValues;
    }

    public String getLabelSuffixString() {
        return LabelSuffixString;
    }

    /**
     * A later dataSetter call that carries LabelSuffixString overwrites the value set here.
     */
    public void setLabelSuffixString(String suffix) {
        this.LabelSuffixString = suffix;
    }

    // endregion
}
