package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * The overview part of the content dashboard: the chart block and the broadcast summary block,
 * each kept as its JSON object.
 */
public class MgtDashOverview {
    private static final String TAG = MgtDashOverview.class.getSimpleName();

    // region variables

    private JsonObject ChartData = new JsonObject();
    private JsonObject BroadcastSummary = new JsonObject();

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("ChartData") && jsonObject.get("ChartData").isJsonObject()) {
                this.ChartData = jsonObject.get("ChartData").getAsJsonObject();
            }
            if (jsonObject.has("BroadcastSummary") && jsonObject.get("BroadcastSummary").isJsonObject()) {
                this.BroadcastSummary = jsonObject.get("BroadcastSummary").getAsJsonObject();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public JsonObject getChartData() {
        return ChartData;
    }

    public JsonObject getBroadcastSummary() {
        return BroadcastSummary;
    }

    // endregion
}
