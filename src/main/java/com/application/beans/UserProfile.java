package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * One line of the user's profile as the profile configuration's "DisplayFields" lists it: a
 * label and its value.
 */
public class UserProfile {
    private static final String TAG = UserProfile.class.getSimpleName();

    // region variables

    private String Label = "";
    private String Value = "";

    // endregion

    /**
     * A missing or JSON-null key leaves "".
     */
    public UserProfile(JsonObject jsonObject) {
        try {
            if (jsonObject.has("Label") && !jsonObject.get("Label").isJsonNull()) {
                this.Label = jsonObject.get("Label").getAsString();
            }
            if (jsonObject.has("Value") && !jsonObject.get("Value").isJsonNull()) {
                this.Value = jsonObject.get("Value").getAsString();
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

    // endregion
}
