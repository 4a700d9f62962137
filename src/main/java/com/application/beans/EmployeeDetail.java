package com.application.beans;

import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * The user's details from the "data" object of the profile reply. IsTest is "1" or "true" for a
 * test account, which may take screenshots.
 */
public class EmployeeDetail {
    private static final String TAG = EmployeeDetail.class.getSimpleName();

    // region variables

    private String EmployeeName = "";
    private String EmployeeProfilePictureURL = "";
    private String EmployeeQRCodeURL = "";
    /**
     * Joining date in yyyy-MM-dd form.
     */
    private String EmployeeDOJ = "";
    private String IsTest = "";

    // endregion

    /**
     * A missing or JSON-null key keeps "".
     */
    public EmployeeDetail(JsonObject jsonObject) {
        try {
            if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull()) {
                this.EmployeeName = jsonObject.get("EmployeeName").getAsString();
            }
            if (jsonObject.has("EmployeeProfilePictureURL") && !jsonObject.get("EmployeeProfilePictureURL").isJsonNull()) {
                this.EmployeeProfilePictureURL = jsonObject.get("EmployeeProfilePictureURL").getAsString();
            }
            if (jsonObject.has("EmployeeQRCodeURL") && !jsonObject.get("EmployeeQRCodeURL").isJsonNull()) {
                this.EmployeeQRCodeURL = jsonObject.get("EmployeeQRCodeURL").getAsString();
            }
            if (jsonObject.has("EmployeeDOJ") && !jsonObject.get("EmployeeDOJ").isJsonNull()) {
                this.EmployeeDOJ = jsonObject.get("EmployeeDOJ").getAsString();
            }
            if (jsonObject.has("IsTest") && !jsonObject.get("IsTest").isJsonNull()) {
                this.IsTest = jsonObject.get("IsTest").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Stores the name, picture and QR code links and the joining date in the preferences, where
     * the profile screen and the comments read them.
     */
    public void setUserDetailsAppPreferences() {
        try {
            ApplicationLoader.getInstance().getPreferences().setUserDisplayName(EmployeeName);
            ApplicationLoader.getInstance().getPreferences().setUserProfileImageLink(EmployeeProfilePictureURL);
            ApplicationLoader.getInstance().getPreferences().setUserQRCodeImageLink(EmployeeQRCodeURL);
            ApplicationLoader.getInstance().getPreferences().setUserDOJ(EmployeeDOJ);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    public String getIsTest() {
        return IsTest;
    }
}
