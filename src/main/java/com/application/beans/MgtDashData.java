/*
 * Fills the dashboard summary from a Gson JsonObject through dataSetter and exposes it through
 * getters. Each Sections element becomes an MgtDashSections filled by that class's own dataSetter,
 * so one call parses the whole tree below it. Fields start with usable values, so a summary that
 * was never filled, or that got a partial object, still answers every getter.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The content dashboard summary: the assigned and completed counts with their titles, and its
 * sections.
 */
public class MgtDashData {
    private static final String TAG = MgtDashData.class.getSimpleName();

    // region variables

    private String AssignedTitle = "";
    private String CompletedTitle = "";
    private String AssignedCount = "0";
    private String CompletedCount = "0";
    private ArrayList<MgtDashSections> Sections = new ArrayList<>();

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // Keys are read in order inside one try. An exception, for example from getAsString on an
        // object value, is logged and stops the rest, so later fields keep their earlier values.
        try {
            if (jsonObject.has("AssignedTitle") && !jsonObject.get("AssignedTitle").isJsonNull()) {
                this.AssignedTitle = jsonObject.get("AssignedTitle").getAsString();
            }
            if (jsonObject.has("CompletedTitle") && !jsonObject.get("CompletedTitle").isJsonNull()) {
                this.CompletedTitle = jsonObject.get("CompletedTitle").getAsString();
            }
            if (jsonObject.has("AssignedCount") && !jsonObject.get("AssignedCount").isJsonNull()) {
                this.AssignedCount = jsonObject.get("AssignedCount").getAsString();
            }
            if (jsonObject.has("CompletedCount") && !jsonObject.get("CompletedCount").isJsonNull()) {
                this.CompletedCount = jsonObject.get("CompletedCount").getAsString();
            }
            if (jsonObject.has("Sections") && jsonObject.get("Sections").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("Sections").getAsJsonArray();
                // A fresh list replaces the old one, so calling dataSetter twice gives the second
                // call's sections, not both. An array element that is not an object throws during
                // the loop and leaves the list holding only the sections parsed before it.
                this.Sections = new ArrayList<>();
                for (int index = 0; index < jsonArray.size(); index++) {
                    MgtDashSections item = new MgtDashSections();
                    item.dataSetter(jsonArray.get(index).getAsJsonObject());
                    this.Sections.add(item);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getAssignedTitle() {
        return AssignedTitle;
    }

    public String getCompletedTitle() {
        return CompletedTitle;
    }

    public String getAssignedCount() {
        return AssignedCount;
    }

    public String getCompletedCount() {
        return CompletedCount;
    }

    public ArrayList<MgtDashSections> getSectionsList() {
        return Sections;
    }

    // endregion
}
