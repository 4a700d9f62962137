package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One answer option of a question, from its "Answers" array. The fields carry the API's key
 * names, so a list of options turned into JSON with Gson reads back through dataSetter.
 */
public class AnswersQuestion implements Serializable {
    private static final String TAG = AnswersQuestion.class.getSimpleName();

    // region variables

    private String AnswerID = "";
    private String Title = "";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("AnswerID") && !jsonObject.get("AnswerID").isJsonNull()) {
                this.AnswerID = jsonObject.get("AnswerID").getAsString();
            }
            if (jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull()) {
                this.Title = jsonObject.get("Title").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getAnswerID() {
        return AnswerID;
    }

    public String getTitle() {
        return Title;
    }

    // endregion
}
