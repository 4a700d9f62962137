package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * One broadcast of a bulk comment fetch: its module and broadcast id and its comments, kept as
 * the JSON text of the "BroadcastComments" array ("[]" when there is none).
 */
public class BulkComment {
    private static final String TAG = BulkComment.class.getSimpleName();

    // region variables

    private String ModuleID = "";
    private String BroadcastID = "";
    private String BroadcastComments = "[]";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("BroadcastComments") && jsonObject.get("BroadcastComments").isJsonArray()) {
                this.BroadcastComments = jsonObject.get("BroadcastComments").getAsJsonArray().toString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getBroadcastComments() {
        return BroadcastComments;
    }

    // endregion
}
