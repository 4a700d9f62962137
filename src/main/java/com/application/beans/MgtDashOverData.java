/*
 * Reads one overview block from a Gson JsonObject through dataSetter: four heading strings, three
 * section titles and two JSON arrays. The arrays are kept as raw JsonArray values and not turned
 * into objects here, so whoever reads getDataSetValues or getSectionData decides how to parse each
 * element. Every field starts empty rather than null, so getters are usable even if dataSetter
 * never ran or skipped a key.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One block of the content dashboard overview: its headings, the chart's centre text and values,
 * and the section headings with their rows.
 */
public class MgtDashOverData {
    private static final String TAG = MgtDashOverData.class.getSimpleName();

    // region variables

    private String HeaderTitle = "";
    private String HeaderSubTitle = "";
    private String CenterTitle = "";
    private String CenterSubTitle = "";
    /**
     * Starts as an empty array so a caller can loop over it without a null check.
     */
    private JsonArray DataSetValues = new JsonArray();
    private String SectionTitle1 = "";
    private String SectionTitle2 = "";
    private String SectionTitle3 = "";
    private JsonArray SectionData = new JsonArray();

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // One try covers all keys in order. If one throws, such as getAsString on an object or on
        // an array that does not hold exactly one element, the error is logged and the keys after
        // it are not read.
        try {
            if (jsonObject.has("HeaderTitle") && !jsonObject.get("HeaderTitle").isJsonNull()) {
                this.HeaderTitle = jsonObject.get("HeaderTitle").getAsString();
            }
            if (jsonObject.has("HeaderSubTitle") && !jsonObject.get("HeaderSubTitle").isJsonNull()) {
                this.HeaderSubTitle = jsonObject.get("HeaderSubTitle").getAsString();
            }
            if (jsonObject.has("CenterTitle") && !jsonObject.get("CenterTitle").isJsonNull()) {
                this.CenterTitle = jsonObject.get("CenterTitle").getAsString();
            }
            if (jsonObject.has("CenterSubTitle") && !jsonObject.get("CenterSubTitle").isJsonNull()) {
                this.CenterSubTitle = jsonObject.get("CenterSubTitle").getAsString();
            }
            if (jsonObject.has("DataSetValues") && jsonObject.get("DataSetValues").isJsonArray()) {
                // Only a JSON array is taken; any other value for this key keeps the current
                // array.
                this.DataSetValues = jsonObject.get("DataSetValues").getAsJsonArray();
            }
            if (jsonObject.has("SectionTitle1") && !jsonObject.get("SectionTitle1").isJsonNull()) {
                this.SectionTitle1 = jsonObject.get("SectionTitle1").getAsString();
            }
            if (jsonObject.has("SectionTitle2") && !jsonObject.get("SectionTitle2").isJsonNull()) {
                this.SectionTitle2 = jsonObject.get("SectionTitle2").getAsString();
            }
            if (jsonObject.has("SectionTitle3") && !jsonObject.get("SectionTitle3").isJsonNull()) {
                this.SectionTitle3 = jsonObject.get("SectionTitle3").getAsString();
            }
            if (jsonObject.has("SectionData") && jsonObject.get("SectionData").isJsonArray()) {
                // Stores the parsed array itself, so it stays shared with the JsonObject it came
                // from; a change made through either shows in the other.
                this.SectionData = jsonObject.get("SectionData").getAsJsonArray();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getHeaderTitle() {
        return HeaderTitle;
    }

    public String getHeaderSubTitle() {
        return HeaderSubTitle;
    }

    public String getCenterTitle() {
        return CenterTitle;
    }

    public String getCenterSubTitle() {
        return CenterSubTitle;
    }

    public JsonArray getDataSetValues() {
        return DataSetValues;
    }

    public String getSectionTitle1() {
        return SectionTitle1;
    }

    public String getSectionTitle2() {
        return SectionTitle2;
    }

    public String getSectionTitle3() {
        return SectionTitle3;
    }

    public JsonArray getSectionData() {
        return SectionData;
    }

    // endregion
}
