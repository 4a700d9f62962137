/*
 * Reads a leaderboard broadcast from JSON, adding to the fields BaseBroadcast parses, and writes
 * it back as one broadcast row. dataSetter must run before saveValuesIntoDatabase, because the
 * save writes whatever the fields hold. If nothing was parsed, that means "[]", "{}" and "".
 * DataList and SelfData keep the raw JSON text of their values, while the other keys are read as
 * plain strings.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.sqlite.BaseColumnName;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * A leaderboard broadcast: its rows and the user's own row (each kept as JSON text), the three
 * column headings, how the list is shown and the contest date.
 */
public class CustomLeaderBoard extends BaseBroadcast {
    private static final String TAG = CustomLeaderBoard.class.getSimpleName();

    // region variables

    private String DataList = "[]";
    private String SelfData = "{}";
    private String HeaderTitle1 = "";
    private String HeaderTitle2 = "";
    private String HeaderTitle3 = "";
    /**
     * How the rows are laid out, for example "TileImage".
     */
    private String ListType = "";
    /**
     * The class has no getter for this field; it only reaches the database through
     * saveValuesIntoDatabase.
     */
    private String ContestDate = "";

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // The base fields are read first and outside the try block below, so a failure in a
        // leaderboard key cannot undo them.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("DataList") && !jsonObject.get("DataList").isJsonNull()) {
                // toString keeps the whole value as JSON text, nested objects included. An array
                // of two rows is stored as that array's text, and getDataList returns it to be
                // parsed again.
                this.DataList = jsonObject.get("DataList").toString();
            }
            if (jsonObject.has("SelfData") && !jsonObject.get("SelfData").isJsonNull()) {
                this.SelfData = jsonObject.get("SelfData").toString();
            }
            if (jsonObject.has("HeaderTitle1") && !jsonObject.get("HeaderTitle1").isJsonNull()) {
                // getAsString fails on an object value. The catch then logs it, and the remaining
                // headings, list type and contest date keep their earlier values.
                this.HeaderTitle1 = jsonObject.get("HeaderTitle1").getAsString();
            }
            if (jsonObject.has("HeaderTitle2") && !jsonObject.get("HeaderTitle2").isJsonNull()) {
                this.HeaderTitle2 = jsonObject.get("HeaderTitle2").getAsString();
            }
            if (jsonObject.has("HeaderTitle3") && !jsonObject.get("HeaderTitle3").isJsonNull()) {
                this.HeaderTitle3 = jsonObject.get("HeaderTitle3").getAsString();
            }
            if (jsonObject.has("ListType") && !jsonObject.get("ListType").isJsonNull()) {
                this.ListType = jsonObject.get("ListType").getAsString();
            }
            if (jsonObject.has("ContestDate") && !jsonObject.get("ContestDate").isJsonNull()) {
                this.ContestDate = jsonObject.get("ContestDate").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the list type, contest date, rows and headings, and its files.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            // Starts from the base columns so the leaderboard columns land in the same row. A put
            // on a key the base already set replaces that value.
            ContentValues values = getContentValues();
            values.put("_listtype", ListType);
            values.put(BaseColumnName.COLUMN_CONTESTDATE, ContestDate);
            values.put("_datalist", DataList);
            values.put("_selfdata", SelfData);
            values.put("_headertitle1", HeaderTitle1);
            values.put("_headertitle2", HeaderTitle2);
            values.put("_headertitle3", HeaderTitle3);
            saveIntoDatabase(cr, values);
        } catch (Exception ex) {
            // The exception is only logged and not rethrown, so the caller cannot tell that
            // nothing was saved.
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getDataList() {
        return DataList;
    }

    public String getSelfData() {
        return SelfData;
    }

    public String getHeaderTitle1() {
        return HeaderTitle1;
    }

    public String getHeaderTitle2() {
        return HeaderTitle2;
    }

    public String getHeaderTitle3() {
        return HeaderTitle3;
    }

    public String getListType() {
        return ListType;
    }

    // endregion
}
