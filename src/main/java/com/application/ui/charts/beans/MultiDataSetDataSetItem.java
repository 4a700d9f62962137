/*
 * Reads one data set entry (its name, colour and a raw array of values) from a Gson object in the
 * constructor, and logs bad input instead of throwing.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class MultiDataSetDataSetItem implements Serializable {

    private static final String TAG = MultiDataSetDataSetItem.class.getSimpleName();

    // region variables

    private String DataSetName = "";
    private String Color = "";
    private JsonArray DataValues = new JsonArray();                //#JsonArray of JsonObject

    // endregion

    public MultiDataSetDataSetItem(JsonObject object) {
        // One failing key ends the parsing, and the fields after it keep their defaults.
        try {
            //region Setting Variables Data

            if (object.has("DataSetName") && !object.get("DataSetName").isJsonNull()) {
                this.DataSetName = object.get("DataSetName").getAsString();
            }
            if (object.has("Color") && !object.get("Color").isJsonNull()) {
                this.Color = object.get("Color").getAsString();

                // Adds a leading # only when the text has none anywhere: FF0000 becomes #FF0000,
                // while #FF0000 is kept as is. A missing Color key leaves the empty default with
                // no #.
                if (!Color.contains("#")) {
                    Color = "#" + Color;
                }
            }
            if (object.has("DataValues") && !object.get("DataValues").isJsonNull() && object.get("DataValues").isJsonArray()) {
                this.DataValues = object.get("DataValues").getAsJsonArray();
            }
            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getDataSetName() {
        return DataSetName;
    }

    public String getColor() {
        return Color;
    }

    public JsonArray getDataValues() {
        return DataValues;
    }

    // endregion
}
