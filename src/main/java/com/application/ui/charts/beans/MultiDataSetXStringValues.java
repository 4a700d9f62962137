/*
 * Reads an x key and its StringValue text from a Gson object. Here x stays a string, unlike the
 * float x of MultiDataSetDataValues.
 */
package com.application.ui.charts.beans;

import com.google.gson.JsonObject;

public class MultiDataSetXStringValues {

    // region Variables

    private String x = "";
    private String StringValue = "";

    // endregion

    public MultiDataSetXStringValues(JsonObject object) {
        // Failures are printed as a stack trace rather than logged through FileLog. A failure on x
        // leaves StringValue unread.
        try {
            //region Setting Variables Data

            if (object.has("x") && !object.get("x").isJsonNull()) {
                this.x = object.get("x").getAsString();
            }

            if (object.has("StringValue") && !object.get("StringValue").isJsonNull()) {
                this.StringValue = object.get("StringValue").getAsString();
            }

            //endregion
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // region getters

    public String getX() {
        return x;
    }

    public String getStringValue() {
        return StringValue;
    }

    // endregion
}
