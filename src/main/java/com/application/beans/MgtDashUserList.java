/*
 * Holds one employee's id, name and profile picture link, read from a JSON object. All three
 * fields start as "", so a bean built from JSON that lacks some keys still hands out empty strings
 * rather than null. Because it implements Serializable, the whole object can be written with Java
 * serialization.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One employee listed under a dashboard figure.
 */
public class MgtDashUserList implements Serializable {
    /**
     * Log entries from this class are tagged with its simple class name.
     */
    private static final String TAG = MgtDashUserList.class.getSimpleName();

    // region variables

    private String EmployeeID = "";
    private String EmployeeName = "";
    private String EmployeeProfilePictureURL = "";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // If a value cannot be read as text, such as a nested JSON object, an exception is thrown
        // and logged, and the keys after it are skipped. Fields already read keep their new
        // values.
        try {
            if (jsonObject.has("EmployeeID") && !jsonObject.get("EmployeeID").isJsonNull()) {
                this.EmployeeID = jsonObject.get("EmployeeID").getAsString();
            }
            if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull()) {
                this.EmployeeName = jsonObject.get("EmployeeName").getAsString();
            }
            if (jsonObject.has("EmployeeProfilePictureURL") && !jsonObject.get("EmployeeProfilePictureURL").isJsonNull()) {
                this.EmployeeProfilePictureURL = jsonObject.get("EmployeeProfilePictureURL").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeeProfilePictureURL() {
        return EmployeeProfilePictureURL;
    }

    // endregion
}
