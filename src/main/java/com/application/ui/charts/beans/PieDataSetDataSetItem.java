/*
 * Reads one pie entry's label, colour and value from a Gson object in its constructor and keeps
 * all three as strings. The label and value can be replaced afterwards through the setters.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class PieDataSetDataSetItem implements Serializable {

    private static final String TAG = PieDataSetDataSetItem.class.getSimpleName();

    // region variables

    private String Label = "";
    private String Color = "";
    private String Value = "";

    // endregion

    public PieDataSetDataSetItem(JsonObject object) {
        // A getAsString failure is logged and leaves every later key unread, so a bad Label also
        // leaves Color and Value empty.
        try {
            //region Setting Variables Data

            if (object.has("Label") && !object.get("Label").isJsonNull()) {
                this.Label = object.get("Label").getAsString();
            }

            if (object.has("Color") && !object.get("Color").isJsonNull()) {
                this.Color = object.get("Color").getAsString();

                // Prefixes # when the text has none anywhere, so 00FF00 becomes #00FF00 and
                // #00FF00 is left as is.
                if (!Color.contains("#")) {
                    Color = "#" + Color;
                }
            }

            if (object.has("Value") && !object.get("Value").isJsonNull()) {
                this.Value = object.get("Value").getAsString();
            }

            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getColor() {
        return Color;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        this.Label = label;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    // endregion
}
