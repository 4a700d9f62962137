/*
 * Extends the shared broadcast parsing and saving with a quiz's points, limits, courses and
 * questions. dataSetter first runs the base parser and then reads its own keys. The questions are
 * parsed with the ModuleID and BroadcastID that the base step has just set, so that order must be
 * kept. saveValuesIntoDatabase adds six point and limit columns to the base row, writes it through
 * saveIntoDatabase, then has each question save itself; courses are parsed but not written here.
 * The setters let a later step replace points and limits between parsing and saving.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.sqlite.BaseColumnName;
import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A feedback, quiz or course broadcast: its questions, its courses and the points and limits of
 * an attempt. ParseUtils.parseFeedbackCourseAssessment fills in the points and limits from the
 * first course or from the questions before saving.
 */
public class QuizList extends BaseBroadcast {
    /**
     * Log entries from this class are tagged with its simple class name.
     */
    private static final String TAG = QuizList.class.getSimpleName();

    // region variables

    private String Points = "0";
    /**
     * Every count starts as "0", so a broadcast without these keys saves zeros instead of null
     * columns.
     */
    private String PointsScored = "0";
    private String PassingPoints = "0";
    private String AttemptLimit = "0";
    private String AttemptCount = "0";
    /**
     * Seconds allowed for an attempt; "0" means no limit.
     */
    private String TimeLimit = "0";
    /**
     * Both lists start empty, not null, so the getters and the save loop work even when the JSON
     * carries no arrays.
     */
    private ArrayList<CourseList> mArrayListCourses = new ArrayList<>();
    private ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // Must come first, because ModuleID and BroadcastID, used for the questions below, are set
        // here.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("Points") && !jsonObject.get("Points").isJsonNull()) {
                this.Points = jsonObject.get("Points").getAsString();
            }
            if (jsonObject.has("PointsScored") && !jsonObject.get("PointsScored").isJsonNull()) {
                this.PointsScored = jsonObject.get("PointsScored").getAsString();
            }
            if (jsonObject.has("PassingPoints") && !jsonObject.get("PassingPoints").isJsonNull()) {
                this.PassingPoints = jsonObject.get("PassingPoints").getAsString();
            }
            if (jsonObject.has("AttemptLimit") && !jsonObject.get("AttemptLimit").isJsonNull()) {
                this.AttemptLimit = jsonObject.get("AttemptLimit").getAsString();
            }
            if (jsonObject.has("AttemptCount") && !jsonObject.get("AttemptCount").isJsonNull()) {
                this.AttemptCount = jsonObject.get("AttemptCount").getAsString();
            }
            if (jsonObject.has("TimeLimit") && !jsonObject.get("TimeLimit").isJsonNull()) {
                this.TimeLimit = jsonObject.get("TimeLimit").getAsString();
            }
            // A key that is present but not an array, JSON null included, keeps the earlier list.
            // An array replaces the list rather than appending, so parsing the same object twice
            // does not double the courses.
            if (jsonObject.has("CourseList") && jsonObject.get("CourseList").isJsonArray()) {
                JsonArray courseArray = jsonObject.get("CourseList").getAsJsonArray();
                this.mArrayListCourses = new ArrayList<>();
                for (int index = 0; index < courseArray.size(); index++) {
                    CourseList courseList = new CourseList();
                    // An element that is not a JSON object throws. That exception is caught below,
                    // so the courses before it are kept and the questions are not read at all.
                    courseList.dataSetter(courseArray.get(index).getAsJsonObject());
                    this.mArrayListCourses.add(courseList);
                }
            }
            if (jsonObject.has("Questions") && jsonObject.get("Questions").isJsonArray()) {
                JsonArray questionArray = jsonObject.get("Questions").getAsJsonArray();
                this.mArrayListQuestions = new ArrayList<>();
                for (int index = 0; index < questionArray.size(); index++) {
                    QuizQuestion quizQuestion = new QuizQuestion();
                    // Each question receives this broadcast's module and broadcast ids, so its
                    // saved row is tied to this broadcast.
                    quizQuestion.dataSetter(questionArray.get(index).getAsJsonObject(), ModuleID, BroadcastID);
                    this.mArrayListQuestions.add(quizQuestion);
                }
            }
        } catch (Exception ex) {
            // Values read before the failure stay set; the ones after it keep their defaults.
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the points and limits, its files and one row per question.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put(BaseColumnName.COLUMN_POINTS, Points);
            values.put(BaseColumnName.COLUMN_POINTSSCORED, PointsScored);
            values.put(BaseColumnName.COLUMN_PASSINGPOINTS, PassingPoints);
            values.put(BaseColumnName.COLUMN_ATTEMPTLIMIT, AttemptLimit);
            values.put(BaseColumnName.COLUMN_ATTEMPTCOUNT, AttemptCount);
            values.put(BaseColumnName.COLUMN_TIMELIMIT, TimeLimit);
            // The broadcast row is written before any question row.
            saveIntoDatabase(cr, values);
            // Questions are saved in list order. An exception from one is caught below and stops
            // the rest, while rows already written remain.
            for (int index = 0; index < mArrayListQuestions.size(); index++) {
                mArrayListQuestions.get(index).saveValuesIntoDatabase(cr);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters and setters

    public void setPoints(String points) {
        // These setters store the text as given, with no check that it is numeric.
        this.Points = points;
    }

    public void setPassingPoints(String passingPoints) {
        this.PassingPoints = passingPoints;
    }

    public void setAttemptLimit(String attemptLimit) {
        this.AttemptLimit = attemptLimit;
    }

    public void setAttemptCount(String attemptCount) {
        this.AttemptCount = attemptCount;
    }

    public void setTimeLimit(String timeLimit) {
        this.TimeLimit = timeLimit;
    }

    /**
     * Returns the list itself, so changes made by callers show up in later saves.
     */
    public ArrayList<CourseList> getmArrayListCourses() {
        return mArrayListCourses;
    }

    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        return mArrayListQuestions;
    }

    // endregion
}
