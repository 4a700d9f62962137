/*
 * Builds a serializable chart item from a Gson object. It reads the optional "x" and "y" members
 * as strings and exposes them through getters. Absent or JSON-null members keep their empty-string
 * defaults.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class SimpleDataSetDataSetItem implements Serializable {

    private static final String TAG = SimpleDataSetDataSetItem.class.getSimpleName();
    /**
     * Both default to empty strings, so the getters never return null even when the JSON lacks a
     * member.
     */
    private String x = "", y = "";
    private JsonArray DataValues = new JsonArray();

    public SimpleDataSetDataSetItem(JsonObject jsonObject) {
        try {
            if (jsonObject.has("x") && !jsonObject.get("x").isJsonNull()) {
                x = jsonObject.get("x").getAsString();
            }
            if (jsonObject.has("y") && !jsonObject.get("y").isJsonNull()) {
                y = jsonObject.get("y").getAsString();
            }
        } catch (Exception e) {
            // If reading either member throws, the error is logged and the constructor still
            // completes, and an x read before the failure is kept.
            FileLog.e(TAG, e);
        }
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
