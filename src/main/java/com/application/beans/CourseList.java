/*
 * Holds the scoring and limit values of one course. dataSetter reads them from a JSON object, and
 * the getters hand them back. Every value is kept as text and starts as "0", so a course whose
 * JSON lacks a key still reports zero rather than null.
 */
package com.application.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * One course of a course broadcast, from its "CourseList" array: the points and limits that the
 * broadcast takes from its first course.
 */
public class CourseList {
    private static final String TAG = CourseList.class.getSimpleName();

    // region variables

    private String Points = "0";
    private String AttemptLimit = "0";
    private String AttemptCount = "0";
    private String TimeLimit = "0";
    private String PassingPoints = "0";

    // endregion

    /**
     * A missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject) {
        // Keys are read in order. If one value cannot be turned into a string, such as a nested
        // object, the exception ends the parse and leaves the keys after it at their earlier
        // values.
        try {
            if (jsonObject.has("Points") && !jsonObject.get("Points").isJsonNull()) {
                // A JSON number comes back as its text, so {"Points": 10} gives "10". Callers must
                // parse it before doing arithmetic.
                this.Points = jsonObject.get("Points").getAsString();
            }
            if (jsonObject.has("AttemptLimit") && !jsonObject.get("AttemptLimit").isJsonNull()) {
                this.AttemptLimit = jsonObject.get("AttemptLimit").getAsString();
            }
            if (jsonObject.has("AttemptCount") && !jsonObject.get("AttemptCount").isJsonNull()) {
                this.AttemptCount = jsonObject.get("AttemptCount").getAsString();
            }
            if (jsonObject.has("TimeLimit") && !jsonObject.get("TimeLimit").isJsonNull()) {
                // With {"TimeLimit": null} the null check skips the key, and TimeLimit stays "0".
                this.TimeLimit = jsonObject.get("TimeLimit").getAsString();
            }
            if (jsonObject.has("PassingPoints") && !jsonObject.get("PassingPoints").isJsonNull()) {
                this.PassingPoints = jsonObject.get("PassingPoints").getAsString();
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public String getPoints() {
        return Points;
    }

    public String getAttemptLimit() {
        return AttemptLimit;
    }

    public String getAttemptCount() {
        return AttemptCount;
    }

    public String getTimeLimit() {
        return TimeLimit;
    }

    public String getPassingPoints() {
        return PassingPoints;
    }

    // endregion
}
