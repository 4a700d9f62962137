/*
 * Holds one question of a broadcast and moves it between three forms: server JSON read by
 * dataSetter, a row of the questions table written by saveValuesIntoDatabase and rebuilt by
 * retrieveFromDatabase, and a Parcel. The answer options and files are parsed from JSON arrays,
 * stored in the row as Gson JSON text, and parsed back the same way on reading. Universal calls
 * retrieveFromDatabase once per broadcast row to attach that broadcast's questions. The user's
 * answer exists only on the object and in the Parcel, and only its two setters change it.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a quiz, feedback or course broadcast, from its "Questions" array. The element
 * names the kind of answer ("radio", "checkbox", "stars", "scale", ...); the user's answer, once
 * given, is kept as the chosen answer ids or as the answer value.
 */
public class QuizQuestion implements Parcelable, Serializable {
    private static final String TAG = QuizQuestion.class.getSimpleName();

    // region variables

    private String ModuleID = "";
    private String BroadcastID = "";
    /**
     * Together with QuestionType and BroadcastID, this id forms the key that
     * saveValuesIntoDatabase uses to find an existing row.
     */
    private String QuestionID = "";
    /**
     * The kind of question, for example "quiz" or "feedback", as compared with QuizList's type.
     */
    private String QuestionType = "";
    private String Title = "";
    private String Element = "";
    /**
     * Points, MinValue and MaxValue stay as the text the server or the table supplies, and are "0"
     * until then; nothing in this class parses them as numbers.
     */
    private String Points = "0";
    private String MinValue = "0";
    private String MaxValue = "0";
    /**
     * The user's answer is neither read from JSON nor written to the table, so a question rebuilt
     * by retrieveFromDatabase starts with both fields empty; it does survive a Parcel round trip.
     */
    private String UserAnswerId = "";
    private String UserAnswerValue = "";
    /**
     * Both lists are replaced as a whole, never appended to, when dataSetter or
     * retrieveFromDatabase finds data for them; otherwise they keep their empty defaults.
     */
    private ArrayList<AnswersQuestion> AnswersList = new ArrayList<>();
    private ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();

    // endregion

    public QuizQuestion() {
    }

    /**
     * Field initializers run before this body, so readList appends into the empty lists created
     * above. Every read must follow writeToParcel's order exactly; swapping two reads shifts every
     * later string into the wrong field.
     */
    protected QuizQuestion(Parcel in) {
        ModuleID = in.readString();
        BroadcastID = in.readString();
        QuestionID = in.readString();
        QuestionType = in.readString();
        Title = in.readString();
        Element = in.readString();
        Points = in.readString();
        MinValue = in.readString();
        MaxValue = in.readString();
        UserAnswerId = in.readString();
        UserAnswerValue = in.readString();
        in.readList(AnswersList, AnswersQuestion.class.getClassLoader());
        in.readList(mArrayListFileInfo, FileInfo.class.getClassLoader());
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(QuestionID);
        dest.writeString(QuestionType);
        dest.writeString(Title);
        dest.writeString(Element);
        dest.writeString(Points);
        dest.writeString(MinValue);
        dest.writeString(MaxValue);
        dest.writeString(UserAnswerId);
        dest.writeString(UserAnswerValue);
        // Each element goes through the Parcel's generic value writer, so AnswersQuestion and
        // FileInfo must be types it can write; the reading constructor passes each class's loader
        // to rebuild them.
        dest.writeList(AnswersList);
        dest.writeList(mArrayListFileInfo);
    }

    /**
     * Reads one question. The module and broadcast ids are those of the broadcast it belongs to;
     * a missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject, String moduleID, String broadcastID) {
        // The ids are assigned before the try, so they hold even when reading a later key throws.
        this.ModuleID = moduleID;
        this.BroadcastID = broadcastID;
        try {
            //region Setting Variables Data

            if (jsonObject.has("QuestionID") && !jsonObject.get("QuestionID").isJsonNull()) {
                this.QuestionID = jsonObject.get("QuestionID").getAsString();
            }
            if (jsonObject.has("QuestionType") && !jsonObject.get("QuestionType").isJsonNull()) {
                this.QuestionType = jsonObject.get("QuestionType").getAsString();
            }
            if (jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull()) {
                this.Title = jsonObject.get("Title").getAsString();
            }
            if (jsonObject.has("Element") && !jsonObject.get("Element").isJsonNull()) {
                this.Element = jsonObject.get("Element").getAsString();
            }
            if (jsonObject.has("Points") && !jsonObject.get("Points").isJsonNull()) {
                this.Points = jsonObject.get("Points").getAsString();
            }
            if (jsonObject.has("MinValue") && !jsonObject.get("MinValue").isJsonNull()) {
                this.MinValue = jsonObject.get("MinValue").getAsString();
            }
            if (jsonObject.has("MaxValue") && !jsonObject.get("MaxValue").isJsonNull()) {
                this.MaxValue = jsonObject.get("MaxValue").getAsString();
            }
            // A non-array value leaves the answers untouched. An element that is not an object
            // makes readAnswers throw, which jumps to the catch and leaves FileInfo unread as
            // well.
            if (jsonObject.has("Answers") && jsonObject.get("Answers").isJsonArray()) {
                this.AnswersList = readAnswers(jsonObject.get("Answers").getAsJsonArray());
            }
            if (jsonObject.has("FileInfo") && jsonObject.get("FileInfo").isJsonArray()) {
                // The files receive the same module and broadcast ids that were passed in.
                this.mArrayListFileInfo = FileInfo.readFiles(jsonObject.get("FileInfo").getAsJsonArray(), moduleID, broadcastID);
            }

            //endregion
        } catch (Exception ex) {
            // Any failure is only logged. Keys read before it keep their new values and the rest
            // keep their old ones, so the object may be half updated.
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the question row, updating the row of the same question, type and broadcast or
     * inserting a new one. Its answer options and files are stored as their JSON text.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = new ContentValues();
            values.put(BaseColumnName.COLUMN_QUESTIONID, QuestionID);
            // Columns that have no BaseColumnName constant are named by literal text here, and
            // these must match the literals in retrieveFromDatabase below.
            values.put("_questiontype", QuestionType);
            values.put(BaseColumnName.COLUMN_MODULEID, ModuleID);
            values.put(BaseColumnName.COLUMN_BROADCASTID, BroadcastID);
            values.put(BaseColumnName.COLUMN_TITLE, Title);
            values.put("_element", Element);
            values.put(BaseColumnName.COLUMN_POINTS, Points);
            values.put("_minvalue", MinValue);
            values.put("_maxvalue", MaxValue);
            // The lists are stored as Gson JSON text; an empty list becomes "[]", which reads back
            // as an empty array.
            values.put("_answers", new Gson().toJson(AnswersList));
            values.put("_fileinfo", new Gson().toJson(mArrayListFileInfo));
            // The match uses question id, question type and broadcast id, so the same question id
            // under another type or broadcast gets its own row.
            BaseBroadcast.updateOrInsert(cr, DBConstant.Questions_Columns.CONTENT_URI, values,
                    BaseColumnName.COLUMN_QUESTIONID + "=? AND _questiontype=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?",
                    new String[]{QuestionID, QuestionType, BroadcastID});
        } catch (Exception ex) {
            // Nothing is rethrown, so the caller cannot tell whether the row was written.
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The questions stored for one broadcast, in the order they were stored.
     */
    static ArrayList<QuizQuestion> retrieveFromDatabase(ContentResolver cr, final String moduleID, final String broadcastID) {
        return BaseBroadcast.retrieveRows(cr, DBConstant.Questions_Columns.CONTENT_URI, moduleID, broadcastID, new BaseBroadcast.RowReader<QuizQuestion>() {
            @Override
            public QuizQuestion read(Cursor cursor) {
                QuizQuestion quizQuestion = new QuizQuestion();
                // The ids come from the arguments rather than from the row.
                quizQuestion.ModuleID = moduleID;
                quizQuestion.BroadcastID = broadcastID;
                quizQuestion.QuestionID = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_QUESTIONID);
                quizQuestion.QuestionType = BaseBroadcast.getString(cursor, "_questiontype");
                quizQuestion.Title = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_TITLE);
                quizQuestion.Element = BaseBroadcast.getString(cursor, "_element");
                quizQuestion.Points = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_POINTS);
                quizQuestion.MinValue = BaseBroadcast.getString(cursor, "_minvalue");
                quizQuestion.MaxValue = BaseBroadcast.getString(cursor, "_maxvalue");
                // An empty stored text keeps the default empty list. Text that is not a JSON array
                // throws from getAsJsonArray, and because read has no catch, the exception leaves
                // this reader.
                String answers = BaseBroadcast.getString(cursor, "_answers");
                if (answers.length() > 0) {
                    quizQuestion.AnswersList = readAnswers(new JsonParser().parse(answers).getAsJsonArray());
                }
                String files = BaseBroadcast.getString(cursor, "_fileinfo");
                if (files.length() > 0) {
                    quizQuestion.mArrayListFileInfo = FileInfo.readFiles(new JsonParser().parse(files).getAsJsonArray(), moduleID, broadcastID);
                }
                return quizQuestion;
            }
        });
    }

    /**
     * Builds one AnswersQuestion per element, in array order. It does not catch, so an element
     * that is not an object throws from getAsJsonObject to the caller.
     */
    private static ArrayList<AnswersQuestion> readAnswers(JsonArray answerArray) {
        ArrayList<AnswersQuestion> answersQuestions = new ArrayList<>();
        for (int index = 0; index < answerArray.size(); index++) {
            AnswersQuestion answersQuestion = new AnswersQuestion();
            answersQuestion.dataSetter(answerArray.get(index).getAsJsonObject());
            answersQuestions.add(answersQuestion);
        }
        return answersQuestions;
    }

    // region getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public String getTitle() {
        return Title;
    }

    public String getElement() {
        return Element;
    }

    public String getPoints() {
        return Points;
    }

    public String getMinValue() {
        return MinValue;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public String getUserAnswerId() {
        return UserAnswerId;
    }

    public String getUserAnswerValue() {
        return UserAnswerValue;
    }

    public void setUserAnswerId(String userAnswerId) {
        this.UserAnswerId = userAnswerId;
    }

    public void setUserAnswerValue(String userAnswerValue) {
        this.UserAnswerValue = userAnswerValue;
    }

    /**
     * Returns the live list, so changes made through it change this question.
     */
    public ArrayList<AnswersQuestion> getAnswersList() {
        return AnswersList;
    }

    public ArrayList<FileInfo> getmArrayListFileInfo() {
        return mArrayListFileInfo;
    }

    // endregion
}
