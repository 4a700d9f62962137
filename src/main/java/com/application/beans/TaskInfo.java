package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One task of a to-do broadcast and whether the user has completed it.
 */
public class TaskInfo implements Serializable {
    private static final String TAG = TaskInfo.class.getSimpleName();

    // region variables

    private String ModuleID = "";
    private String BroadcastID = "";
    private String TaskID = "";
    private String TaskDetails = "";
    private boolean IsCompleted;

    // endregion

    /**
     * Reads one entry of the "Tasks" array. The module and broadcast ids are those of the to-do
     * the task belongs to; a missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject, String moduleID, String broadcastID) {
        this.ModuleID = moduleID;
        this.BroadcastID = broadcastID;
        try {
            if (jsonObject.has("TaskID") && !jsonObject.get("TaskID").isJsonNull()) {
                this.TaskID = jsonObject.get("TaskID").getAsString();
            }
            if (jsonObject.has("TaskDetails") && !jsonObject.get("TaskDetails").isJsonNull()) {
                this.TaskDetails = jsonObject.get("TaskDetails").getAsString();
            }
            if (jsonObject.has("IsCompleted") && !jsonObject.get("IsCompleted").isJsonNull()) {
                this.IsCompleted = BaseBroadcast.isTrue(jsonObject.get("IsCompleted").getAsString());
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the task row, updating the row of the same task and broadcast id or inserting a new
     * one. Completion is stored as "1" or "0", as TodoDetailsAdapter stores it.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = new ContentValues();
            values.put("_taskid", TaskID);
            values.put(BaseColumnName.COLUMN_MODULEID, ModuleID);
            values.put(BaseColumnName.COLUMN_BROADCASTID, BroadcastID);
            values.put(BaseColumnName.COLUMN_DESCRIPTION, TaskDetails);
            values.put("_iscompleted", IsCompleted ? "1" : "0");
            BaseBroadcast.updateOrInsert(cr, DBConstant.Task_Columns.CONTENT_URI, values,
                    "_taskid=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?", new String[]{TaskID, BroadcastID});
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The tasks stored for one to-do, in the order they were stored.
     */
    static ArrayList<TaskInfo> retrieveFromDatabase(ContentResolver cr, final String moduleID, final String broadcastID) {
        return BaseBroadcast.retrieveRows(cr, DBConstant.Task_Columns.CONTENT_URI, moduleID, broadcastID, new BaseBroadcast.RowReader<TaskInfo>() {
            @Override
            public TaskInfo read(Cursor cursor) {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.ModuleID = moduleID;
                taskInfo.BroadcastID = broadcastID;
                taskInfo.TaskID = BaseBroadcast.getString(cursor, "_taskid");
                taskInfo.TaskDetails = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_DESCRIPTION);
                taskInfo.IsCompleted = BaseBroadcast.isTrue(BaseBroadcast.getString(cursor, "_iscompleted"));
                return taskInfo;
            }
        });
    }

    // region getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getTaskDetails() {
        return TaskDetails;
    }

    public boolean getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.IsCompleted = isCompleted;
    }

    // endregion
}
