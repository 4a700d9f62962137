package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One comment on a broadcast. The fields carry the API's key names, so a list of comments turned
 * into JSON with Gson reads back through dataSetter. Two comments are equal when their entry ids
 * are, which lets lists merge new comments without doubling old ones.
 */
public class MobcastComment {
    private static final String TAG = MobcastComment.class.getSimpleName();

    // region variables

    private String EntryID = "";
    private String ModuleID = "";
    private String BroadcastID = "";
    private String EmployeeID = "";
    private String EmployeeName = "";
    private String EmployeeProfilePictureURL = "";
    private String Comment = "";
    /**
     * The server's own wording of when the comment was made, or "a moment ago" for a comment
     * just sent from this device.
     */
    private String CreatedAt = "";
    /**
     * "date time" in the user's time zone, or "" when the server sent none.
     */
    private String CustomTimezoneTimestamp = "";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            //region Setting Variables Data

            if (jsonObject.has("EntryID") && !jsonObject.get("EntryID").isJsonNull()) {
                this.EntryID = jsonObject.get("EntryID").getAsString();
            }
            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("EmployeeID") && !jsonObject.get("EmployeeID").isJsonNull()) {
                this.EmployeeID = jsonObject.get("EmployeeID").getAsString();
            }
            if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull()) {
                this.EmployeeName = jsonObject.get("EmployeeName").getAsString();
            }
            if (jsonObject.has("EmployeeProfilePictureURL") && !jsonObject.get("EmployeeProfilePictureURL").isJsonNull()) {
                this.EmployeeProfilePictureURL = jsonObject.get("EmployeeProfilePictureURL").getAsString();
            }
            if (jsonObject.has("Comment") && !jsonObject.get("Comment").isJsonNull()) {
                this.Comment = jsonObject.get("Comment").getAsString();
            }
            if (jsonObject.has("CreatedAt") && !jsonObject.get("CreatedAt").isJsonNull()) {
                this.CreatedAt = jsonObject.get("CreatedAt").getAsString();
            }
            if (jsonObject.has("CustomTimezoneTimestamp") && !jsonObject.get("CustomTimezoneTimestamp").isJsonNull()) {
                this.CustomTimezoneTimestamp = jsonObject.get("CustomTimezoneTimestamp").getAsString();
            }

            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The comment as a row of the comment table, whose key is "entryid".
     */
    public ContentValues insertIntoDatabase() {
        ContentValues values = new ContentValues();
        values.put("entryid", EntryID);
        values.put("moduleid", ModuleID);
        values.put("broadcastid", BroadcastID);
        values.put("employeeid", EmployeeID);
        values.put("comment", Comment);
        values.put("createdat", CreatedAt);
        values.put("employeename", EmployeeName);
        values.put("employeeprofilepictureurl", EmployeeProfilePictureURL);
        return values;
    }

    /**
     * The comments stored for one broadcast as the JSON text of an array of comments with the
     * API's keys, "[]" when there are none.
     */
    static String retrieveFromDatabase(ContentResolver cr, String moduleID, String broadcastID) {
        JsonArray comments = new JsonArray();
        Cursor cursor = null;
        try {
            cursor = cr.query(DBConstant.Comment_Columns.CONTENT_URI, null, "moduleid=? AND broadcastid=?", new String[]{moduleID, broadcastID}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JsonObject comment = new JsonObject();
                    comment.addProperty("EntryID", BaseBroadcast.getString(cursor, "entryid"));
                    comment.addProperty("ModuleID", BaseBroadcast.getString(cursor, "moduleid"));
                    comment.addProperty("BroadcastID", BaseBroadcast.getString(cursor, "broadcastid"));
                    comment.addProperty("EmployeeID", BaseBroadcast.getString(cursor, "employeeid"));
                    comment.addProperty("Comment", BaseBroadcast.getString(cursor, "comment"));
                    comment.addProperty("CreatedAt", BaseBroadcast.getString(cursor, "createdat"));
                    comment.addProperty("EmployeeName", BaseBroadcast.getString(cursor, "employeename"));
                    comment.addProperty("EmployeeProfilePictureURL", BaseBroadcast.getString(cursor, "employeeprofilepictureurl"));
                    comments.add(comment);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comments.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MobcastComment && EntryID.equals(((MobcastComment) obj).EntryID);
    }

    @Override
    public int hashCode() {
        return EntryID.hashCode();
    }

    // region getters

    public String getEntryID() {
        return EntryID;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeeProfilePictureURL() {
        return EmployeeProfilePictureURL;
    }

    public String getComment() {
        return Comment;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public String getCustomTimezoneTimestamp() {
        return CustomTimezoneTimestamp;
    }

    // endregion
}
