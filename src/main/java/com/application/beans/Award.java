/*
 * Reads an award broadcast from one API item and writes it to the broadcast table. dataSetter
 * fills the common fields through BaseBroadcast first, then the award keys. saveValuesIntoDatabase
 * adds award columns to the common row from getContentValues and passes it to saveIntoDatabase,
 * which updates or inserts by module and broadcast id and then saves the files.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * A broadcast announcing an award: who received it and when, and whether this user has
 * congratulated the receiver or left a message.
 */
public class Award extends BaseBroadcast {
    private static final String TAG = Award.class.getSimpleName();

    // region variables

    private String AwardReceiverName = "";
    private String AwardReceiverEmployeeID = "";
    private String AwardDate = "";
    /**
     * Both counts are kept as the server's text and stay "0" until a reply sets them.
     */
    private String WishCount = "0";
    private String CongratulatedCount = "0";
    /**
     * Both flags stay false until a reply sends them.
     */
    private boolean IsCongratulated;
    private boolean IsMessaged;

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // The common fields and files are read before the award keys, so a bad award key cannot
        // stop them.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("AwardReceiverName") && !jsonObject.get("AwardReceiverName").isJsonNull()) {
                this.AwardReceiverName = jsonObject.get("AwardReceiverName").getAsString();
            }
            if (jsonObject.has("AwardReceiverEmployeeID") && !jsonObject.get("AwardReceiverEmployeeID").isJsonNull()) {
                this.AwardReceiverEmployeeID = jsonObject.get("AwardReceiverEmployeeID").getAsString();
            }
            if (jsonObject.has("AwardDate") && !jsonObject.get("AwardDate").isJsonNull()) {
                this.AwardDate = jsonObject.get("AwardDate").getAsString();
            }
            if (jsonObject.has("WishCount") && !jsonObject.get("WishCount").isJsonNull()) {
                this.WishCount = jsonObject.get("WishCount").getAsString();
            }
            if (jsonObject.has("CongratulatedCount") && !jsonObject.get("CongratulatedCount").isJsonNull()) {
                this.CongratulatedCount = jsonObject.get("CongratulatedCount").getAsString();
            }
            // Through isTrue, "True" or "1" sets the flag, while "false", "0" or any other text
            // such as "yes" clears it.
            if (jsonObject.has("IsCongratulated") && !jsonObject.get("IsCongratulated").isJsonNull()) {
                this.IsCongratulated = isTrue(jsonObject.get("IsCongratulated").getAsString());
            }
            if (jsonObject.has("IsMessaged") && !jsonObject.get("IsMessaged").isJsonNull()) {
                this.IsMessaged = isTrue(jsonObject.get("IsMessaged").getAsString());
            }
        } catch (Exception ex) {
            // A failure is logged; the keys read before it keep their new values and the rest keep
            // their old ones.
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the award's columns, and its files.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put("_awardreceivername", AwardReceiverName);
            values.put("_congratulatedcount", CongratulatedCount);
            // String.valueOf stores the flags as "true"/"false", which isTrue reads back as set
            // and unset.
            values.put("_iscongratulated", String.valueOf(IsCongratulated));
            values.put("_ismessaged", String.valueOf(IsMessaged));
            // Updates the row of this module and broadcast id, or inserts it when none matches,
            // then saves each file.
            saveIntoDatabase(cr, values);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getAwardReceiverName() {
        return AwardReceiverName;
    }

    public String getAwardReceiverEmployeeID() {
        return AwardReceiverEmployeeID;
    }

    public String getAwardDate() {
        return AwardDate;
    }

    public String getWishCount() {
        return WishCount;
    }

    public boolean getIsCongratulated() {
        return IsCongratulated;
    }

    public boolean getIsMessaged() {
        return IsMessaged;
    }

    // endregion
}
