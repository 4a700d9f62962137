package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A to-do broadcast: its tasks, the approval status ("1" submitted, "2" approved, "3" rejected)
 * and the approver.
 */
public class Todo extends BaseBroadcast {
    private static final String TAG = Todo.class.getSimpleName();

    // region variables

    private String IsApproved = "";
    private String TodoManagerSelection = "";
    private String ApproverID = "";
    private String ApproverName = "";
    private ArrayList<TaskInfo> mArrayListTaskInfo = new ArrayList<>();

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // The base parse must run first because it sets ModuleID and BroadcastID, which each task
        // below is tagged with; in the other order, tasks would carry whatever ids were held
        // before this call.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("IsApproved") && !jsonObject.get("IsApproved").isJsonNull()) {
                this.IsApproved = jsonObject.get("IsApproved").getAsString();
            }
            if (jsonObject.has("TodoManagerSelection") && !jsonObject.get("TodoManagerSelection").isJsonNull()) {
                this.TodoManagerSelection = jsonObject.get("TodoManagerSelection").getAsString();
            }
            if (jsonObject.has("ApproverID") && !jsonObject.get("ApproverID").isJsonNull()) {
                this.ApproverID = jsonObject.get("ApproverID").getAsString();
            }
            if (jsonObject.has("ApproverName") && !jsonObject.get("ApproverName").isJsonNull()) {
                this.ApproverName = jsonObject.get("ApproverName").getAsString();
            }
            if (jsonObject.has("Tasks") && jsonObject.get("Tasks").isJsonArray()) {
                JsonArray taskArray = jsonObject.get("Tasks").getAsJsonArray();
                // A new list replaces the old one, so parsing the same JSON twice does not
                // duplicate tasks.
                this.mArrayListTaskInfo = new ArrayList<>();
                for (int index = 0; index < taskArray.size(); index++) {
                    TaskInfo taskInfo = new TaskInfo();
                    // An element that is not an object throws here; the catch logs it, and the
                    // list keeps the tasks parsed before it.
                    taskInfo.dataSetter(taskArray.get(index).getAsJsonObject(), ModuleID, BroadcastID);
                    this.mArrayListTaskInfo.add(taskInfo);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the approval status and approver, its files and one row per task.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put("_isapproved", IsApproved);
            values.put("_approverid", ApproverID);
            saveIntoDatabase(cr, values);
            // TaskInfo.saveValuesIntoDatabase catches its own exceptions, so one failing task does
            // not stop the rest from being written.
            for (int index = 0; index < mArrayListTaskInfo.size(); index++) {
                mArrayListTaskInfo.get(index).saveValuesIntoDatabase(cr);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getIsApproved() {
        return IsApproved;
    }

    public String getTodoManagerSelection() {
        return TodoManagerSelection;
    }

    public String getApproverID() {
        return ApproverID;
    }

    public String getApproverName() {
        return ApproverName;
    }

    // endregion
}
