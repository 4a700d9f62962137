/*
 * Parses one section from a Gson JsonObject in dataSetter. The title and priority are copied as
 * strings, and each SectionData element becomes an MgtDashSectionData filled by its own
 * dataSetter. Getters return the stored values, and getSectionDataList gives the live list.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One section of the content dashboard summary: its title, its priority among the sections and its
 * circles.
 */
public class MgtDashSections {
    private static final String TAG = MgtDashSections.class.getSimpleName();

    // region variables

    private String Priority = "0";
    private String SectionTitle = "";
    private ArrayList<MgtDashSectionData> SectionData = new ArrayList<>();

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // All keys share one try, so an exception is logged and the keys after it are skipped.
        try {
            if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
                this.Priority = jsonObject.get("Priority").getAsString();
            }
            if (jsonObject.has("SectionTitle") && !jsonObject.get("SectionTitle").isJsonNull()) {
                this.SectionTitle = jsonObject.get("SectionTitle").getAsString();
            }
            if (jsonObject.has("SectionData") && jsonObject.get("SectionData").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("SectionData").getAsJsonArray();
                // Replaces the list on each call. If an element is not an object, getAsJsonObject
                // throws and the list keeps only the circles before it; for example, [obj, obj, 3]
                // leaves two.
                this.SectionData = new ArrayList<>();
                for (int index = 0; index < jsonArray.size(); index++) {
                    MgtDashSectionData item = new MgtDashSectionData();
                    item.dataSetter(jsonArray.get(index).getAsJsonObject());
                    this.SectionData.add(item);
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

    public String getSectionTitle() {
        return SectionTitle;
    }

    public ArrayList<MgtDashSectionData> getSectionDataList() {
        return SectionData;
    }

    // endregion
}
