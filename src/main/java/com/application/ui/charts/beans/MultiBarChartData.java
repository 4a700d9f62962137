/*
 * Holds the settings and data of a bar chart read from JSON. These are a title and display options
 * kept as strings, four axis limits parsed to floats, and three Gson arrays plus one Gson object
 * left unparsed for later readers. Either dataSetter overload fills it; the org.json overload
 * converts its input to Gson first. Each key that is present and non-null overwrites its field,
 * and every other field keeps its default or earlier value. The getters hand out the stored
 * values, including the live Gson containers.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class MultiBarChartData implements Serializable {

    private static final String TAG = MultiBarChartData.class.getSimpleName();

    // region variables

    private String ChartTitle = "";
    /**
     * Options are stored as the raw text sent, so a JSON number or boolean becomes its string
     * form; for example, true is stored as "true".
     */
    private String ShowStringXValue = "";
    private String ShowStringYValue = "";
    private String ShowXAxisSuffix = "";
    private String ShowYAxisSuffix = "";
    private String ShowXAxisPrefix = "";
    private String ShowYAxisPrefix = "";
    private String ShowXAxisSuffixValue = "";
    private String ShowYAxisSuffixValue = "";
    private String ShowXAxisPrefixValue = "";
    private String ShowYAxisPrefixValue = "";
    /**
     * The four limits default to 0 and stay 0 when their key is absent or not a valid number, so
     * with no limits given XMin equals XMax.
     */
    private float XMin = 0;
    private float XMax = 0;
    private float YMin = 0;
    private float YMax = 0;
    /**
     * Each Gson container starts empty and is only replaced by a real array or object of the right
     * type, so the getters never return null.
     */
    private JsonArray XStringValues = new JsonArray();
    private JsonArray DataSet = new JsonArray();
    private JsonArray DataSetValues = new JsonArray();          //#JsonArray of JsonObject   DataSetValues.x :: DataSetValues.y
    private JsonObject DataSetLabelColors = new JsonObject();

    // endregion

    public void dataSetter(JSONObject jsonObject) {
        // The org.json input is printed to text and reparsed by Gson. This step is outside any
        // try, so an error here reaches the caller.
        JsonObject gsonAnswer = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(gsonAnswer);
    }

    public void dataSetter(JsonObject jsonObject) {
        // The outer try covers every key in order. An exception from getAsString, such as on a
        // string key that holds an object or array, is logged and stops the remaining keys from
        // being read.
        try {
            //region Setting Variables Data

            if (jsonObject.has("ChartTitle") && !jsonObject.get("ChartTitle").isJsonNull()) {
                this.ChartTitle = jsonObject.get("ChartTitle").getAsString();
            }
            if (jsonObject.has("ShowStringXValue") && !jsonObject.get("ShowStringXValue").isJsonNull()) {
                this.ShowStringXValue = jsonObject.get("ShowStringXValue").getAsString();
            }
            if (jsonObject.has("ShowStringYValue") && !jsonObject.get("ShowStringYValue").isJsonNull()) {
                this.ShowStringYValue = jsonObject.get("ShowStringYValue").getAsString();
            }
            if (jsonObject.has("ShowXAxisSuffix") && !jsonObject.get("ShowXAxisSuffix").isJsonNull()) {
                this.ShowXAxisSuffix = jsonObject.get("ShowXAxisSuffix").getAsString();
            }
            if (jsonObject.has("ShowYAxisSuffix") && !jsonObject.get("ShowYAxisSuffix").isJsonNull()) {
                this.ShowYAxisSuffix = jsonObject.get("ShowYAxisSuffix").getAsString();
            }
            if (jsonObject.has("ShowXAxisPrefix") && !jsonObject.get("ShowXAxisPrefix").isJsonNull()) {
                this.ShowXAxisPrefix = jsonObject.get("ShowXAxisPrefix").getAsString();
            }
            if (jsonObject.has("ShowYAxisPrefix") && !jsonObject.get("ShowYAxisPrefix").isJsonNull()) {
                this.ShowYAxisPrefix = jsonObject.get("ShowYAxisPrefix").getAsString();
            }
            if (jsonObject.has("ShowXAxisSuffixValue") && !jsonObject.get("ShowXAxisSuffixValue").isJsonNull()) {
                this.ShowXAxisSuffixValue = jsonObject.get("ShowXAxisSuffixValue").getAsString();
            }
            if (jsonObject.has("ShowYAxisSuffixValue") && !jsonObject.get("ShowYAxisSuffixValue").isJsonNull()) {
                this.ShowYAxisSuffixValue = jsonObject.get("ShowYAxisSuffixValue").getAsString();
            }
            if (jsonObject.has("ShowXAxisPrefixValue") && !jsonObject.get("ShowXAxisPrefixValue").isJsonNull()) {
                this.ShowXAxisPrefixValue = jsonObject.get("ShowXAxisPrefixValue").getAsString();
            }
            if (jsonObject.has("ShowYAxisPrefixValue") && !jsonObject.get("ShowYAxisPrefixValue").isJsonNull()) {
                this.ShowYAxisPrefixValue = jsonObject.get("ShowYAxisPrefixValue").getAsString();
            }

            // Limits accept a JSON number or numeric text: 12.5 and "12.5" both give 12.5f. Text
            // such as "abc" makes parseFloat throw; the inner catch logs it, keeps the old value
            // and moves on to the next key.
            if (jsonObject.has("XMin") && !jsonObject.get("XMin").isJsonNull()) {
                // getAsString sits outside the inner try, so an object or array here is caught
                // only by the outer handler, which ends parsing.
                String temp = jsonObject.get("XMin").getAsString();
                try {
                    this.XMin = Float.parseFloat(temp);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            if (jsonObject.has("XMax") && !jsonObject.get("XMax").isJsonNull()) {
                String temp = jsonObject.get("XMax").getAsString();
                try {
                    this.XMax = Float.parseFloat(temp);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            if (jsonObject.has("YMin") && !jsonObject.get("YMin").isJsonNull()) {
                String temp = jsonObject.get("YMin").getAsString();
                try {
                    this.YMin = Float.parseFloat(temp);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            if (jsonObject.has("YMax") && !jsonObject.get("YMax").isJsonNull()) {
                String temp = jsonObject.get("YMax").getAsString();
                try {
                    this.YMax = Float.parseFloat(temp);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }

            // Arrays are kept as the same instances held in the input tree, not copies. A value of
            // another type, such as a string, is skipped and the field keeps its earlier array.
            if (jsonObject.has("XStringValues") && !jsonObject.get("XStringValues").isJsonNull() && jsonObject.get("XStringValues").isJsonArray()) {
                this.XStringValues = jsonObject.get("XStringValues").getAsJsonArray();
            }
            if (jsonObject.has("DataSet") && !jsonObject.get("DataSet").isJsonNull() && jsonObject.get("DataSet").isJsonArray()) {
                this.DataSet = jsonObject.get("DataSet").getAsJsonArray();
            }
            if (jsonObject.has("DataSetValues") && !jsonObject.get("DataSetValues").isJsonNull() && jsonObject.get("DataSetValues").isJsonArray()) {
                this.DataSetValues = jsonObject.get("DataSetValues").getAsJsonArray();
            }
            // Only an object is accepted here; an array or string under DataSetLabelColors leaves
            // the field unchanged.
            if (jsonObject.has("DataSetLabelColors") && !jsonObject.get("DataSetLabelColors").isJsonNull() && jsonObject.get("DataSetLabelColors").isJsonObject()) {
                this.DataSetLabelColors = jsonObject.get("DataSetLabelColors").getAsJsonObject();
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

    public String getShowStringXValue() {
        return ShowStringXValue;
    }

    public String getShowStringYValue() {
        return ShowStringYValue;
    }

    public String getShowXAxisSuffix() {
        return ShowXAxisSuffix;
    }

    public String getShowYAxisSuffix() {
        return ShowYAxisSuffix;
    }

    public String getShowXAxisPrefix() {
        return ShowXAxisPrefix;
    }

    public String getShowYAxisPrefix() {
        return ShowYAxisPrefix;
    }

    public String getShowXAxisSuffixValue() {
        return ShowXAxisSuffixValue;
    }

    public String getShowYAxisSuffixValue() {
        return ShowYAxisSuffixValue;
    }

    public String getShowXAxisPrefixValue() {
        return ShowXAxisPrefixValue;
    }

    public String getShowYAxisPrefixValue() {
        return ShowYAxisPrefixValue;
    }

    public float getXMin() {
        return XMin;
    }

    public float getXMax() {
        return XMax;
    }

    public float getYMin() {
        return YMin;
    }

    public float getYMax() {
        return YMax;
    }

    /**
     * Returns the stored array itself, so changes a caller makes also change this bean and the
     * input tree it came from.
     */
    public JsonArray getXStringValues() {
        return XStringValues;
    }

    public JsonArray getDataSet() {
        return DataSet;
    }

    public JsonArray getDataSetValues() {
        return DataSetValues;
    }

    public JsonObject getDataSetLabelColors() {
        return DataSetLabelColors;
    }

    // endregion
}
