/*
 * Extends the common broadcast parse with four recruitment keys and adds three of them to the
 * broadcast row on save. dataSetter runs the base parse first, then reads ContactName,
 * ContactEmailAddress, PublicURL and IsSelfApplied, each only when it is present and not JSON
 * null. IsSelfApplied is kept only on the object; saveValuesIntoDatabase writes the contact name,
 * email and public link alongside the columns that getContentValues supplies.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * A broadcast of an opening: whom to contact, the public link and whether this user has applied.
 */
public class Recruitment extends BaseBroadcast {
    private static final String TAG = Recruitment.class.getSimpleName();

    // region variables

    private String ContactName = "";
    private String ContactEmailAddress = "";
    private String PublicURL = "";
    private boolean IsSelfApplied;

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // The base parse runs first, and its fields stay set even when a recruitment key below
        // throws.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("ContactName") && !jsonObject.get("ContactName").isJsonNull()) {
                this.ContactName = jsonObject.get("ContactName").getAsString();
            }
            if (jsonObject.has("ContactEmailAddress") && !jsonObject.get("ContactEmailAddress").isJsonNull()) {
                this.ContactEmailAddress = jsonObject.get("ContactEmailAddress").getAsString();
            }
            if (jsonObject.has("PublicURL") && !jsonObject.get("PublicURL").isJsonNull()) {
                this.PublicURL = jsonObject.get("PublicURL").getAsString();
            }
            if (jsonObject.has("IsSelfApplied") && !jsonObject.get("IsSelfApplied").isJsonNull()) {
                // A JSON boolean true is read as the text "true" before isTrue tests it.
                this.IsSelfApplied = isTrue(jsonObject.get("IsSelfApplied").getAsString());
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the contact and public link, and its files.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            // Starting from getContentValues keeps the common columns and these three in a single
            // row write.
            ContentValues values = getContentValues();
            values.put("_contactname", ContactName);
            values.put("_contactemailaddress", ContactEmailAddress);
            values.put("_publicurl", PublicURL);
            saveIntoDatabase(cr, values);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getContactName() {
        return ContactName;
    }

    public String getContactEmailAddress() {
        return ContactEmailAddress;
    }

    public String getPublicURL() {
        return PublicURL;
    }

    public boolean getIsSelfApplied() {
        return IsSelfApplied;
    }

    // endregion
}
