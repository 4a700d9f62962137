/*
 * Parses one dashboard circle from a Gson JsonObject in dataSetter and exposes it through getters.
 * Scalar keys are copied as strings. The UserList array is turned into MgtDashUserList objects,
 * each filled by its own dataSetter, which carries the parse one level down. Fields start with
 * values that getters can return before, or without, a successful parse.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One circle of a content dashboard section: its titles, stroke colour and fill percentage, its
 * priority in the section, the broadcast it counts (ModuleID, BroadcastID) and the employees
 * behind it.
 */
public class MgtDashSectionData {
    private static final String TAG = MgtDashSectionData.class.getSimpleName();

    // region variables

    private String Priority = "0";
    private String CircleTitle = "";
    private String CircleSubTitle = "";
    private String CircleBelowTitle = "";
    private String CircleStrokeColor = "";
    /**
     * Text such as "75", starting at "0"; a caller must parse it before using it as a number.
     */
    private String CircleFillPercent = "0";
    private String ModuleID = "";
    private String BroadcastID = "";
    private ArrayList<MgtDashUserList> UserList = new ArrayList<>();

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // The keys are read in order under one try, so an exception from any of them is logged and
        // every key after it keeps its current value.
        try {
            if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
                this.Priority = jsonObject.get("Priority").getAsString();
            }
            if (jsonObject.has("CircleTitle") && !jsonObject.get("CircleTitle").isJsonNull()) {
                this.CircleTitle = jsonObject.get("CircleTitle").getAsString();
            }
            if (jsonObject.has("CircleSubTitle") && !jsonObject.get("CircleSubTitle").isJsonNull()) {
                this.CircleSubTitle = jsonObject.get("CircleSubTitle").getAsString();
            }
            if (jsonObject.has("CircleBelowTitle") && !jsonObject.get("CircleBelowTitle").isJsonNull()) {
                this.CircleBelowTitle = jsonObject.get("CircleBelowTitle").getAsString();
            }
            if (jsonObject.has("CircleStrokeColor") && !jsonObject.get("CircleStrokeColor").isJsonNull()) {
                this.CircleStrokeColor = jsonObject.get("CircleStrokeColor").getAsString();
            }
            if (jsonObject.has("CircleFillPercent") && !jsonObject.get("CircleFillPercent").isJsonNull()) {
                this.CircleFillPercent = jsonObject.get("CircleFillPercent").getAsString();
            }
            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            // Only a JSON array is used; any other value, or no key at all, leaves the current
            // list in place.
            if (jsonObject.has("UserList") && jsonObject.get("UserList").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("UserList").getAsJsonArray();
                // The list is replaced, not appended to, so a second dataSetter call does not
                // duplicate users.
                this.UserList = new ArrayList<>();
                for (int index = 0; index < jsonArray.size(); index++) {
                    MgtDashUserList item = new MgtDashUserList();
                    // An element that is not a JSON object makes getAsJsonObject throw; the outer
                    // catch logs it and the list keeps the users added before it.
                    item.dataSetter(jsonArray.get(index).getAsJsonObject());
                    this.UserList.add(item);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getPriority() {
        return Priority;
    }

    public String getCircleTitle() {
        return CircleTitle;
    }

    public String getCircleSubTitle() {
        return CircleSubTitle;
    }

    public String getCircleBelowTitle() {
        return CircleBelowTitle;
    }

    public String getCircleStrokeColor() {
        return CircleStrokeColor;
    }

    public String getCircleFillPercent() {
        return CircleFillPercent;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    /**
     * Returns the stored list, not a copy, so a caller's changes to it change this circle.
     */
    public ArrayList<MgtDashUserList> getUserList() {
        return UserList;
    }

    // endregion
}
