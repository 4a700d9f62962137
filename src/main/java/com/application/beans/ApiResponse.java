package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * The two parts of an API reply, each kept as JSON text: "data" ("[]" when missing) and "meta"
 * ("{}" when missing).
 */
public class ApiResponse {
    private static final String TAG = ApiResponse.class.getSimpleName();

    // region variables

    private String data = "[]";
    private String meta = "{}";

    // endregion

    /**
     * A missing or JSON-null part keeps its current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                this.data = jsonObject.get("data").toString();
            }
            if (jsonObject.has("meta") && !jsonObject.get("meta").isJsonNull()) {
                this.meta = jsonObject.get("meta").toString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getData() {
        return data;
    }

    public String getMeta() {
        return meta;
    }

    // endregion
}
