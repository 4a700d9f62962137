/*
 * Fills six string fields from a Gson JsonObject in dataSetter and exposes them through getters.
 * The same class serves two shapes: chart slices use Label, Value and Color, while section rows
 * use Label1 to Label3. A key that a given shape lacks keeps its empty starting value. Only the
 * row labels have setters, so a caller can change a row after parsing but not a slice.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * One value of the content dashboard overview: a chart slice (label, value, colour) or a row of
 * the section list (three labels).
 */
public class MgtDashOverviewData {
    private static final String TAG = MgtDashOverviewData.class.getSimpleName();

    // region variables

    private String Label = "";
    private String Value = "";
    private String Color = "";
    private String Label1 = "";
    private String Label2 = "";
    private String Label3 = "";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // getAsString turns a number into its text, so a Value of 12.5 is stored as "12.5". A
        // value that cannot become a string throws, is logged, and stops the keys after it.
        try {
            if (jsonObject.has("Label") && !jsonObject.get("Label").isJsonNull()) {
                this.Label = jsonObject.get("Label").getAsString();
            }
            if (jsonObject.has("Value") && !jsonObject.get("Value").isJsonNull()) {
                this.Value = jsonObject.get("Value").getAsString();
            }
            if (jsonObject.has("Color") && !jsonObject.get("Color").isJsonNull()) {
                this.Color = jsonObject.get("Color").getAsString();
            }
            if (jsonObject.has("Label1") && !jsonObject.get("Label1").isJsonNull()) {
                this.Label1 = jsonObject.get("Label1").getAsString();
            }
            if (jsonObject.has("Label2") && !jsonObject.get("Label2").isJsonNull()) {
                this.Label2 = jsonObject.get("Label2").getAsString();
            }
            if (jsonObject.has("Label3") && !jsonObject.get("Label3").isJsonNull()) {
                this.Label3 = jsonObject.get("Label3").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getLabel() {
        return Label;
    }

    public String getValue() {
        return Value;
    }

    public String getColor() {
        return Color;
    }

    public String getLabel1() {
        return Label1;
    }

    /**
     * Overwrites whatever dataSetter stored; a null passed in is stored as is.
     */
    public void setLabel1(String label1) {
        this.Label1 = label1;
    }

    public String getLabel2() {
        return Label2;
    }

    public void setLabel2(String label2) {
        this.Label2 = label2;
    }

    public String getLabel3() {
        return Label3;
    }

    public void setLabel3(String label3) {
        this.Label3 = label3;
    }

    // endregion
}
