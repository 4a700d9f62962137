/*
 * Holds the header of one chart entry read from JSON (IDs, title, description, the By value, type,
 * timestamp and priority) together with the chart body kept as JSON text. A caller builds an
 * instance and then calls one of the two dataSetter overloads. The org.json overload turns its
 * input into a Gson tree and passes it to the Gson overload, which copies each key that is present
 * and not JSON null. The getters then return the stored strings.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class Charts implements Serializable {
    private static final String TAG = Charts.class.getSimpleName();

    // region variables

    private String ModuleID = "";
    private String BroadcastID = "";
    private String Title = "";
    private String Description = "";
    private String By = "";
    private String ChartType = "";
    private String UnixTimestamp = "";
    private String Priority = "0";
    /**
     * Starts as the text of an empty JSON object and is only ever replaced by the text of a JSON
     * object, so it can always be parsed back as an object.
     */
    private String ChartData = "{}";

    // endregion

    public void dataSetter(JsonObject jsonObject) {
        // One try block covers every key in order. If getAsString throws, for example on a key
        // that holds an object or array, the error is logged and every key after it stays unread.
        // Absent keys leave their fields unchanged, so a second call merges over the first instead
        // of resetting it.
        try {
            //region Setting Variables Data

            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull()) {
                this.Title = jsonObject.get("Title").getAsString();
            }
            if (jsonObject.has("Description") && !jsonObject.get("Description").isJsonNull()) {
                this.Description = jsonObject.get("Description").getAsString();
            }
            if (jsonObject.has("By") && !jsonObject.get("By").isJsonNull()) {
                this.By = jsonObject.get("By").getAsString();
            }
            if (jsonObject.has("ChartType") && !jsonObject.get("ChartType").isJsonNull()) {
                this.ChartType = jsonObject.get("ChartType").getAsString();
            }
            if (jsonObject.has("UnixTimestamp") && !jsonObject.get("UnixTimestamp").isJsonNull()) {
                this.UnixTimestamp = jsonObject.get("UnixTimestamp").getAsString();
            }
            if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
                this.Priority = jsonObject.get("Priority").getAsString();
            }
            // A ChartData value that is a string or an array is skipped. An object such as {"a":1}
            // is stored as the text {"a":1}.
            if (jsonObject.has("ChartData") && !jsonObject.get("ChartData").isJsonNull() && jsonObject.get("ChartData").isJsonObject()) {
                this.ChartData = jsonObject.get("ChartData").getAsJsonObject().toString();
            }
            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The org.json object is printed to text and reparsed with Gson. This runs outside any try, so
     * a failure here reaches the caller instead of being logged.
     */
    public void dataSetter(JSONObject jsonObject) {
        JsonObject gsonAnswer = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(gsonAnswer);
    }

    // region Getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getBy() {
        return By;
    }

    public String getChartType() {
        return ChartType;
    }

    public String getUnixTimestamp() {
        return UnixTimestamp;
    }

    public String getPriority() {
        return Priority;
    }

    public String getChartData() {
        return ChartData;
    }

    // endregion
}
