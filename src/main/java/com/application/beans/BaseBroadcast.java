package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What every broadcast item of the API carries, whatever its type. The typed broadcasts
 * (Announcement, Award, Event, ...) extend it with their own keys. Universal extends it too, and
 * copies these fields from a typed broadcast through setCommonProperties; it is Serializable
 * because screens pass a Universal in Intents. Text fields start as "" and counts as "0".
 */
public class BaseBroadcast implements Serializable {
    private static final String TAG = BaseBroadcast.class.getSimpleName();

    // region variables

    protected String ModuleID = "";
    protected String BroadcastID = "";
    protected String Type = "";
    protected String Title = "";
    protected String Description = "";
    protected String By = "";
    protected String Link = "";
    protected String TagID = "";
    protected String ArchiveTagID = "";
    protected String GroupID = "0";
    protected String GroupType = "0";
    protected String Priority = "0";
    protected String SentDate = "";
    protected String SentTime = "";
    protected String UnixTimestamp = "";
    protected String ViewCount = "0";
    protected String LikeCount = "0";
    protected String ShareCount = "0";
    protected String ArchiveDate = "";
    /**
     * Milliseconds after which the content is gone; "0" means it never expires.
     */
    protected String ContentExpiry = "0";
    /**
     * "moduleId-broadcastId" of the broadcast that must be read first, or "".
     */
    protected String LinkedBroadcast = "";
    protected boolean IsRead;
    protected boolean IsLiked;
    protected boolean IsViewed;
    protected boolean IsCommentEnabled;
    protected boolean HideStatsView;
    protected boolean IsArchived;
    protected ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();

    // endregion

    /**
     * Reads the common keys of one broadcast item. A missing or JSON-null key keeps the current
     * value; flags count as set for true, "true" or "1".
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            //region Setting Variables Data

            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("Type") && !jsonObject.get("Type").isJsonNull()) {
                this.Type = jsonObject.get("Type").getAsString();
            }
            if (jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull()) {
                this.Title = jsonObject.get("Title").getAsString();
            }
            if (jsonObject.has("Description") && !jsonObject.get("Description").isJsonNull()) {
                this.Description = jsonObject.get("Description").getAsString();
            }
            if (jsonObject.has("By") && !jsonObject.get("By").isJsonNull()) {
                this.By = jsonObject.get("By").getAsString();
            }
            if (jsonObject.has("Link") && !jsonObject.get("Link").isJsonNull()) {
                this.Link = jsonObject.get("Link").getAsString();
            }
            if (jsonObject.has("TagID") && !jsonObject.get("TagID").isJsonNull()) {
                this.TagID = jsonObject.get("TagID").getAsString();
            }
            if (jsonObject.has("ArchiveTagID") && !jsonObject.get("ArchiveTagID").isJsonNull()) {
                this.ArchiveTagID = jsonObject.get("ArchiveTagID").getAsString();
            }
            if (jsonObject.has("GroupID") && !jsonObject.get("GroupID").isJsonNull()) {
                this.GroupID = jsonObject.get("GroupID").getAsString();
            }
            if (jsonObject.has("GroupType") && !jsonObject.get("GroupType").isJsonNull()) {
                this.GroupType = jsonObject.get("GroupType").getAsString();
            }
            if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
                this.Priority = jsonObject.get("Priority").getAsString();
            }
            if (jsonObject.has("SentDate") && !jsonObject.get("SentDate").isJsonNull()) {
                this.SentDate = jsonObject.get("SentDate").getAsString();
            }
            if (jsonObject.has("SentTime") && !jsonObject.get("SentTime").isJsonNull()) {
                this.SentTime = jsonObject.get("SentTime").getAsString();
            }
            if (jsonObject.has("UnixTimestamp") && !jsonObject.get("UnixTimestamp").isJsonNull()) {
                this.UnixTimestamp = jsonObject.get("UnixTimestamp").getAsString();
            }
            if (jsonObject.has("ViewCount") && !jsonObject.get("ViewCount").isJsonNull()) {
                this.ViewCount = jsonObject.get("ViewCount").getAsString();
            }
            if (jsonObject.has("LikeCount") && !jsonObject.get("LikeCount").isJsonNull()) {
                this.LikeCount = jsonObject.get("LikeCount").getAsString();
            }
            if (jsonObject.has("ShareCount") && !jsonObject.get("ShareCount").isJsonNull()) {
                this.ShareCount = jsonObject.get("ShareCount").getAsString();
            }
            if (jsonObject.has("ArchiveDate") && !jsonObject.get("ArchiveDate").isJsonNull()) {
                this.ArchiveDate = jsonObject.get("ArchiveDate").getAsString();
            }
            if (jsonObject.has("ContentExpiry") && !jsonObject.get("ContentExpiry").isJsonNull()) {
                this.ContentExpiry = jsonObject.get("ContentExpiry").getAsString();
            }
            if (jsonObject.has("LinkedBroadcast") && !jsonObject.get("LinkedBroadcast").isJsonNull()) {
                this.LinkedBroadcast = jsonObject.get("LinkedBroadcast").getAsString();
            }
            if (jsonObject.has("IsRead") && !jsonObject.get("IsRead").isJsonNull()) {
                this.IsRead = isTrue(jsonObject.get("IsRead").getAsString());
            }
            if (jsonObject.has("IsLiked") && !jsonObject.get("IsLiked").isJsonNull()) {
                this.IsLiked = isTrue(jsonObject.get("IsLiked").getAsString());
            }
            if (jsonObject.has("IsViewed") && !jsonObject.get("IsViewed").isJsonNull()) {
                this.IsViewed = isTrue(jsonObject.get("IsViewed").getAsString());
            }
            if (jsonObject.has("IsCommentEnabled") && !jsonObject.get("IsCommentEnabled").isJsonNull()) {
                this.IsCommentEnabled = isTrue(jsonObject.get("IsCommentEnabled").getAsString());
            }
            if (jsonObject.has("HideStatsView") && !jsonObject.get("HideStatsView").isJsonNull()) {
                this.HideStatsView = isTrue(jsonObject.get("HideStatsView").getAsString());
            }
            if (jsonObject.has("IsArchived") && !jsonObject.get("IsArchived").isJsonNull()) {
                this.IsArchived = isTrue(jsonObject.get("IsArchived").getAsString());
            }
            // Each file takes the broadcast's module and broadcast id.
            if (jsonObject.has("FileInfo") && jsonObject.get("FileInfo").isJsonArray()) {
                this.mArrayListFileInfo = FileInfo.readFiles(jsonObject.get("FileInfo").getAsJsonArray(), ModuleID, BroadcastID);
            }

            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The broadcast row of the common fields, in the columns Universal.retrieveFromDatabase
     * reads. Flags are stored as "true"/"false", except the archived flag, which the list query
     * compares with 1 and 0.
     */
    protected ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(BaseColumnName.COLUMN_MODULEID, ModuleID);
        values.put(BaseColumnName.COLUMN_BROADCASTID, BroadcastID);
        values.put(BaseColumnName.COLUMN_TYPE, Type);
        values.put(BaseColumnName.COLUMN_TITLE, Title);
        values.put(BaseColumnName.COLUMN_DESCRIPTION, Description);
        values.put(BaseColumnName.COLUMN_BY, By);
        values.put(BaseColumnName.COLUMN_LINK, Link);
        values.put(BaseColumnName.COLUMN_TAGID, TagID);
        values.put(BaseColumnName.COLUMN_ARCHIVETAGID, ArchiveTagID);
        values.put(BaseColumnName.COLUMN_GROUPID, GroupID);
        values.put(BaseColumnName.COLUMN_GROUPTYPE, GroupType);
        values.put(BaseColumnName.COLUMN_PRIORITY, Priority);
        values.put(BaseColumnName.COLUMN_SENTDATE, SentDate);
        values.put(BaseColumnName.COLUMN_SENTTIME, SentTime);
        values.put(BaseColumnName.COLUMN_UNIXTIMESTAMP, UnixTimestamp);
        values.put(BaseColumnName.COLUMN_VIEWCOUNT, ViewCount);
        values.put(BaseColumnName.COLUMN_LIKECOUNT, LikeCount);
        values.put(BaseColumnName.COLUMN_SHARECOUNT, ShareCount);
        values.put(BaseColumnName.COLUMN_ARCHIVEDATE, ArchiveDate);
        values.put(BaseColumnName.COLUMN_CONTENTEXPIRY, ContentExpiry);
        values.put(BaseColumnName.COLUMN_LINKEDBROADCAST, LinkedBroadcast);
        values.put(BaseColumnName.COLUMN_ISREAD, String.valueOf(IsRead));
        values.put(BaseColumnName.COLUMN_ISLIKE, String.valueOf(IsLiked));
        values.put("_isviewed", String.valueOf(IsViewed));
        values.put(BaseColumnName.COLUMN_ISCOMMENTENABLED, String.valueOf(IsCommentEnabled));
        values.put(BaseColumnName.COLUMN_HIDESTATSVIEW, String.valueOf(HideStatsView));
        values.put(BaseColumnName.COLUMN_ISARCHIVED, IsArchived ? "1" : "0");
        return values;
    }

    /**
     * Writes the broadcast row, updating the row of the same module and broadcast id or inserting
     * a new one, then the rows of its files in the same way by file id.
     */
    protected void saveIntoDatabase(ContentResolver cr, ContentValues values) {
        updateOrInsert(cr, DBConstant.Broadcast_Columns.CONTENT_URI, values,
                BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?", new String[]{ModuleID, BroadcastID});
        for (int index = 0; index < mArrayListFileInfo.size(); index++) {
            mArrayListFileInfo.get(index).saveValuesIntoDatabase(cr);
        }
    }

    // region getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getType() {
        return Type;
    }

    public String getTitle() {
        return Title;
    }

    public String getBy() {
        return By;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public boolean getIsRead() {
        return IsRead;
    }

    public boolean getIsLike() {
        return IsLiked;
    }

    // endregion

    /**
     * Updates the rows that match, or inserts the values when none does.
     */
    static void updateOrInsert(ContentResolver cr, Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (cr.update(uri, values, where, whereArgs) <= 0) {
            cr.insert(uri, values);
        }
    }

    /**
     * Makes a bean of the cursor's current row.
     */
    interface RowReader<T> {
        T read(Cursor cursor);
    }

    /**
     * The rows stored for one broadcast in the table at uri, in the order they were stored, each
     * made a bean by the reader. A failure is logged and ends the list where it stands.
     */
    static <T> ArrayList<T> retrieveRows(ContentResolver cr, Uri uri, String moduleID, String broadcastID, RowReader<T> reader) {
        ArrayList<T> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null,
                    BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?", new String[]{moduleID, broadcastID}, BaseColumnName.COLUMN_ID + " ASC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    rows.add(reader.read(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /**
     * A stored or sent flag counts as set for "true", in any case, or "1".
     */
    static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * The column's text, or "" when the cursor has no such column or the value is null.
     */
    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }
}
