package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the profile screen shows, from the "AppProfileConfiguration" object of the profile reply:
 * the fields to list and whether the logout button, the QR code and the profile picture show.
 * Each flag is the text the server sent; only "true" shows the view.
 */
public class AppProfileConfiguration {
    private static final String TAG = AppProfileConfiguration.class.getSimpleName();

    // region variables

    private JsonArray DisplayFields = new JsonArray();
    private String ShowLogoutButton = "";
    private String ShowQRCode = "";
    private String ShowProfilePicture = "";

    // endregion

    /**
     * A missing or JSON-null key keeps the empty value.
     */
    public AppProfileConfiguration(JsonObject jsonObject) {
        try {
            if (jsonObject.has("DisplayFields") && jsonObject.get("DisplayFields").isJsonArray()) {
                this.DisplayFields = jsonObject.get("DisplayFields").getAsJsonArray();
            }
            if (jsonObject.has("ShowLogoutButton") && !jsonObject.get("ShowLogoutButton").isJsonNull()) {
                this.ShowLogoutButton = jsonObject.get("ShowLogoutButton").getAsString();
            }
            if (jsonObject.has("ShowQRCode") && !jsonObject.get("ShowQRCode").isJsonNull()) {
                this.ShowQRCode = jsonObject.get("ShowQRCode").getAsString();
            }
            if (jsonObject.has("ShowProfilePicture") && !jsonObject.get("ShowProfilePicture").isJsonNull()) {
                this.ShowProfilePicture = jsonObject.get("ShowProfilePicture").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public JsonArray getDisplayFields() {
        return DisplayFields;
    }

    public String getShowLogoutButton() {
        return ShowLogoutButton;
    }

    public String getShowQRCode() {
        return ShowQRCode;
    }

    public String getShowProfilePicture() {
        return ShowProfilePicture;
    }

    // endregion
}
