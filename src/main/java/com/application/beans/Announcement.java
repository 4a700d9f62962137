package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A broadcast of the announcement kind (text, image, video, audio, documents, links): the common
 * fields plus its comments.
 */
public class Announcement extends BaseBroadcast {
    private static final String TAG = Announcement.class.getSimpleName();

    // region variables

    private JsonArray BroadcastComments = new JsonArray();
    private String TotalBroadcastComments = "0";
    /**
     * JSON text of the "RecentComment" array, which holds the newest comment.
     */
    private String RecentComment = "[]";

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("BroadcastComments") && jsonObject.get("BroadcastComments").isJsonArray()) {
                this.BroadcastComments = jsonObject.get("BroadcastComments").getAsJsonArray();
            }
            if (jsonObject.has("TotalBroadcastComments") && !jsonObject.get("TotalBroadcastComments").isJsonNull()) {
                this.TotalBroadcastComments = jsonObject.get("TotalBroadcastComments").getAsString();
            }
            if (jsonObject.has("RecentComment") && jsonObject.get("RecentComment").isJsonArray()) {
                this.RecentComment = jsonObject.get("RecentComment").getAsJsonArray().toString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with its comment count and newest comment, its files, and one
     * comment row per comment.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put("_totalbroadcastcomments", TotalBroadcastComments);
            values.put("_recentcomment", RecentComment);
            saveIntoDatabase(cr, values);
            for (int index = 0; index < BroadcastComments.size(); index++) {
                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(BroadcastComments.get(index).getAsJsonObject());
                updateOrInsert(cr, DBConstant.Comment_Columns.CONTENT_URI, mobcastComment.insertIntoDatabase(), "entryid=?", new String[]{mobcastComment.getEntryID()});
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public JsonArray getBroadcastComments() {
        return BroadcastComments;
    }

    public String getTotalBroadcastComments() {
        return TotalBroadcastComments;
    }

    public String getRecentComment() {
        return RecentComment;
    }

    // endregion
}
