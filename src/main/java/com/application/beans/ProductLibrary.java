package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * A product library entry: its text, whether this user may open it, and the status of the user's
 * request for access.
 */
public class ProductLibrary extends BaseBroadcast {
    private static final String TAG = ProductLibrary.class.getSimpleName();

    // region variables

    private String ContentText = "";
    private boolean ContentAccess;
    private String ApprovalStatus = "";

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("ContentText") && !jsonObject.get("ContentText").isJsonNull()) {
                this.ContentText = jsonObject.get("ContentText").getAsString();
            }
            if (jsonObject.has("ContentAccess") && !jsonObject.get("ContentAccess").isJsonNull()) {
                this.ContentAccess = isTrue(jsonObject.get("ContentAccess").getAsString());
            }
            if (jsonObject.has("ApprovalStatus") && !jsonObject.get("ApprovalStatus").isJsonNull()) {
                this.ApprovalStatus = jsonObject.get("ApprovalStatus").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the access flag and the approval status, and its files.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put("_contentaccess", String.valueOf(ContentAccess));
            values.put("_isapproved", ApprovalStatus);
            saveIntoDatabase(cr, values);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getContentText() {
        return ContentText;
    }

    public boolean getContentAccess() {
        return ContentAccess;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    // endregion
}
