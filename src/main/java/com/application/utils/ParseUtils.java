/*
 * Turns server JSON for the app's content modules into database rows written through a
 * ContentResolver, and reads some of those rows back. The parse methods for mobcasts, targets,
 * training courses, conferences and assessments build ContentValues by hand. Each inserts a parent
 * row, then child rows for files, questions, options and media, keyed by the broadcast id and the
 * module id; four of the five then rebuild the module's tag tree from the response's meta object.
 * The other parse methods pass a Gson object to a bean's dataSetter and saveValuesIntoDatabase.
 * addExpiryToContent and addLastComment add columns to a parent row before it is inserted, and the
 * remaining methods read stored rows for paging timestamps and linked broadcasts. Most errors are
 * caught and logged rather than thrown.
 */
package com.application.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.Announcement;
import com.application.beans.Award;
import com.application.beans.CourseList;
import com.application.beans.CustomLeaderBoard;
import com.application.beans.DependentBroadcastID;
import com.application.beans.Event;
import com.application.beans.MobcastComment;
import com.application.beans.ProductLibrary;
import com.application.beans.QuizList;
import com.application.beans.QuizQuestion;
import com.application.beans.Recruitment;
import com.application.beans.Todo;
import com.application.beans.Universal;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DBConstant.Assessment_Columns;
import com.application.sqlite.DBConstant.Conference_Columns;
import com.application.sqlite.DBConstant.Event_Columns;
import com.application.sqlite.DBConstant.FeedBackMedia_Columns;
import com.application.sqlite.DBConstant.Mobcast_Columns;
import com.application.sqlite.DBConstant.QuizMedia_Columns;
import com.application.sqlite.DBConstant.Recruitment_Columns;
import com.application.sqlite.DBConstant.Target_Columns;
import com.application.sqlite.DBConstant.Task_Columns;
import com.application.sqlite.DBConstant.Training_Columns;
import com.application.sqlite.DBConstant.Training_File_Columns;
import com.application.sqlite.DBConstant.Training_Option_Columns;
import com.application.sqlite.DBConstant.Training_Quiz_Columns;
import com.application.sqlite.DatabaseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and a log tag, so it keeps no state between calls; database work goes
 * through a ContentResolver and a few settings go to the application's preferences.
 */
public class ParseUtils {

    /**
     * Log tag passed with each FileLog call below, so every logged failure in these methods is
     * grouped under the class name.
     */
    private static final String TAG = ParseUtils.class.getSimpleName();

    /**
     * Stores one item of a mobcast list: jsonObject is the single item and mResponse the whole
     * response, whose meta holds the module's tags. The main row is inserted first, then feedback
     * questions, quiz questions or file rows, chosen by media type, and last the module's tags are
     * rebuilt. A required key missing from the item makes getString throw, which ends the method
     * in the outer catch; rows already inserted by then stay in place.
     */
    public static void parseMobCast(JSONObject jsonObject, JSONObject mResponse, String mAppModuleId) {
        try {
            // BroadcastID links the main row to its file rows, and Type selects the child branch
            // below through Utilities.getMediaType.
            String mBroadCastID = jsonObject.getString("BroadcastID");
            String mMobCastType = jsonObject.getString("Type");
            String sentDate = jsonObject.getString("SentDate");
            String sentTime = jsonObject.getString("SentTime");
            ContentValues values = new ContentValues();
            values.put(DBConstant.Mobcast_Columns._mobcast_id, mBroadCastID);
            values.put(DBConstant.Mobcast_Columns._mobcast_title, jsonObject.getString("Title"));
            values.put(DBConstant.Mobcast_Columns._mobcast_by, jsonObject.getString("By"));
            values.put(DBConstant.Mobcast_Columns._mobcast_desc, jsonObject.getString("Description"));
            values.put(DBConstant.Mobcast_Columns._mobcast_view_count, jsonObject.getString("ViewCount"));
            values.put(DBConstant.Mobcast_Columns._mobcast_seen_no, jsonObject.getString("LikeCount"));
            values.put(DBConstant.Mobcast_Columns._mobcast_date, sentDate);
            values.put(DBConstant.Mobcast_Columns._mobcast_time, sentTime);
            // Sent date and time are combined by Utilities.getMilliSecond into one millisecond
            // value, which is stored next to the two raw strings.
            values.put(DBConstant.Mobcast_Columns._mobcast_date_formatted, Utilities.getMilliSecond(sentDate, sentTime));
            values.put(DBConstant.Mobcast_Columns._mobcast_type, mMobCastType);
            // Flags are stored as text; org.json's getString turns a JSON boolean such as true
            // into the string true, so readers compare text, not booleans.
            values.put(DBConstant.Mobcast_Columns._mobcast_is_read,
                    jsonObject.getString("IsRead"));
            values.put(DBConstant.Mobcast_Columns._mobcast_is_like,
                    jsonObject.getString("IsLiked"));
            values.put(DBConstant.Mobcast_Columns._mobcast_is_sharing,
                    jsonObject.getString("IsSharing"));
            values.put(DBConstant.Mobcast_Columns._mobcast_is_downloadable,
                    jsonObject.getString("IsDownloadable"));
            values.put(DBConstant.Mobcast_Columns._mobcast_link,
                    jsonObject.getString("Link"));

            // UnixTimestamp is the value getLatestUnixTimestamp later reads back to build the
            // newer or older paging suffix for this module.
            values.put(DBConstant.Mobcast_Columns._mobcast_unix_timestamp,
                    jsonObject.getString("UnixTimestamp"));

            values.put(DBConstant.Mobcast_Columns._mobcast_module_id, mAppModuleId);

            // TagID is optional: a missing key is logged and the row is still inserted, just
            // without a tag column.
            try {
                values.put(DBConstant.Mobcast_Columns._mobcast_tag_id,
                        jsonObject.getString("TagID"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

            // Both helpers change values in place and return the same object. addLastComment also
            // inserts each BroadcastComments entry into the comment table before the main row
            // exists. With the name mobcast, addExpiryToContent fills the expiry and comment
            // columns, and a content-action-url entry overwrites the Link stored above.
            values = addLastComment(values, jsonObject);
            values = addExpiryToContent(values, jsonObject, "mobcast");
            Uri uri;
            // The returned uri is handed to Utilities.checkWhetherInsertedOrNot; the code here
            // does not branch on it, so the child inserts below run either way.
            uri = ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Mobcast_Columns.CONTENT_URI, values);
            Utilities.checkWhetherInsertedOrNot(TAG, uri);
            // The media type number picks the child table that receives rows, and the same number
            // is passed on to Utilities.getFilePath and getFileMetaData for each file.
            int mediaType = Utilities.getMediaType(mMobCastType);
            // 10 = feedback, 11 = quiz, 8 = text; all other types carry file info
            if (mediaType == 10 || mediaType == 11 || mediaType == 8) {
                // Feedback questions go to the feedback table with seven option texts each. Every
                // FeedbackOption1 to FeedbackOption7 key is required, so a question missing one
                // throws into the outer catch; that ends the loop and also skips the tag refresh
                // at the end.
                if (mediaType == 10) {
                    JSONArray mJsonArray;
                    JSONObject mJsonObject;
                    mJsonArray = jsonObject.getJSONArray("FeedbackInfo");
                    for (int j = 0; j < mJsonArray.length(); j++) {
                        mJsonObject = mJsonArray.getJSONObject(j);
                        ContentValues mValues = new ContentValues();
                        String queId = mJsonObject.getString("FeedbackId");
                        String quequId = mJsonObject.getString("FeedbackQueId");
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_id, queId);
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_queid, quequId);
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_type, mJsonObject.getString("FeedbackQueType"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_question, mJsonObject.getString("FeedbackQueTitle"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_attempt, mJsonObject.getString("isSingleAttempt"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_1, mJsonObject.getString("FeedbackOption1"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_2, mJsonObject.getString("FeedbackOption2"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_3, mJsonObject.getString("FeedbackOption3"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_4, mJsonObject.getString("FeedbackOption4"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_5, mJsonObject.getString("FeedbackOption5"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_6, mJsonObject.getString("FeedbackOption6"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_7, mJsonObject.getString("FeedbackOption7"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_module_id, mAppModuleId);
                        ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_Feedback_Columns.CONTENT_URI, mValues);
                    }

                } else if (mediaType == 11) {
                    JSONArray mJsonArray;
                    JSONObject mJsonObject;
                    // Quiz questions reuse the feedback table and its columns, adding correct
                    // answer, points and duration, with keys read under mobcastQuiz names. Without
                    // a mobcastQuizInfo array the outer catch is reached, so no tags are refreshed
                    // for this item.
                    mJsonArray = jsonObject.getJSONArray("mobcastQuizInfo");
                    for (int j = 0; j < mJsonArray.length(); j++) {
                        mJsonObject = mJsonArray.getJSONObject(j);
                        ContentValues mValues = new ContentValues();
                        String queId = mJsonObject.getString("mobcastQuizId");
                        String quequId = mJsonObject.getString("mobcastQuizQueId");
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_id, queId);
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_queid, quequId);
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_type, mJsonObject.getString("mobcastQuizQueType"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_question, mJsonObject.getString("mobcastQuizQueTitle"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_correct_option, mJsonObject.getString("mobcastQuizCorrectAnswer"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_quiz_question_points, mJsonObject.getString("mobcastQuizScore"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_quiz_duration, mJsonObject.getString("mobcastQuizDuration"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_attempt, mJsonObject.getString("isSingleAttempt"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_1, mJsonObject.getString("mobcastQuizOption1"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_2, mJsonObject.getString("mobcastQuizOption2"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_3, mJsonObject.getString("mobcastQuizOption3"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_4, mJsonObject.getString("mobcastQuizOption4"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_5, mJsonObject.getString("mobcastQuizOption5"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_6, mJsonObject.getString("mobcastQuizOption6"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_option_7, mJsonObject.getString("mobcastQuizOption7"));
                        mValues.put(DBConstant.Mobcast_Feedback_Columns._mobcast_feedback_module_id, mAppModuleId);
                        ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_Feedback_Columns.CONTENT_URI, mValues);
                    }

                }
            } else {
                // All other media types store one file row per FileInfo entry, each keyed by the
                // broadcast id and module id.
                JSONArray mJsonArray;
                JSONObject mJsonObject;
                // This inner catch swallows errors without logging. A missing FileInfo or a bad
                // entry ends the file loop, but files already inserted stay and the tag refresh
                // below still runs.
                try {
                    mJsonArray = jsonObject.getJSONArray("FileInfo");
                    for (int j = 0; j < mJsonArray.length(); j++) {
                        mJsonObject = mJsonArray.getJSONObject(j);
                        ContentValues mValues = new ContentValues();
                        String thumbUrl = mJsonObject.getString("ThumbnailURL");
                        String fileUrl = mJsonObject.getString("RemoteURL");
                        // The local file name comes from the remote URL and the thumbnail name
                        // from the thumbnail URL; Utilities.getFilePath turns each into a local
                        // path, with true for the thumbnail path and false for the file path.
                        String filename = Utilities.getFileName(fileUrl);
                        String thumbsPath = Utilities.getFilePath(mediaType, true,
                                Utilities.getFileName(thumbUrl));
                        // For media type 9 whose remote URL contains youtube, the thumbnail name
                        // is taken from getFileNameYouTubeThumnail instead of getFileName; the
                        // path is built the same way.
                        if (mediaType == 9) {
                            if (fileUrl.contains("youtube")) {
                                thumbsPath = Utilities.getFilePath(mediaType, true,
                                        Utilities.getFileNameYouTubeThumnail(thumbUrl));
                            }
                        }
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_id,
                                mBroadCastID);
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_link,
                                fileUrl);
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_id,
                                mJsonObject.getString("FileID"));
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_path,
                                Utilities.getFilePath(mediaType, false,
                                        filename));
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_size,
                                mJsonObject.getString("Size"));
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_duration,
                                mJsonObject.getString("Duration"));
                        // PageCount is passed through Utilities.getFileMetaData together with the
                        // media type before it is stored.
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_pages,
                                Utilities.getFileMetaData(mediaType, mJsonObject.getString("PageCount")));
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_name,
                                mJsonObject.getString("Name")
                        );
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_thumbnail_link,
                                thumbUrl);
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_thumbnail_path,
                                thumbsPath);
                        // Each file row is marked as default with the text true.
                        mValues.put(
                                DBConstant.Mobcast_File_Columns._mobcast_file_is_default,
                                "true");
                        mValues.put(DBConstant.Mobcast_File_Columns._mobcast_file_module_id, mAppModuleId);
                        ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_File_Columns.CONTENT_URI, mValues);
                    }
                } catch (Exception ex) {
                    // missing or malformed file info is skipped silently
                }
            }
            // Tags are read from mResponse's meta, not from the item, and the module's tag rows
            // are deleted and rewritten on every call; parsing a list of 20 items therefore
            // rebuilds the same tag table 20 times.
            parseDataForTags(mResponse, mAppModuleId);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Converts an org.json object to a Gson JsonObject by serialising it to text and parsing it
     * again, then delegates to the Gson overload.
     */
    public static Recruitment parseRecruitment(JSONObject objWrapper, ContentResolver
            cr) {
        JsonObject rec = new JsonParser().parse(objWrapper.toString())
                .getAsJsonObject();
        return parseRecruitment(rec, cr);
    }

    /**
     * Fills the bean from JSON and saves it through cr; an exception in either step is logged, and
     * the bean is still returned, possibly partly filled and not saved.
     */
    public static Recruitment parseRecruitment(JsonObject jsonObject, ContentResolver cr) {
        Recruitment recruitment = new Recruitment();
        try {
            recruitment.dataSetter(jsonObject);
            recruitment.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return recruitment;
    }

    /**
     * Follows the same steps as parseMobCast for targeted notifications, writing to the target and
     * target-file tables. It does no comment handling, and feedback, quiz and text items get only
     * the main row, with no children.
     */
    public static void parseTarget(JSONObject jsonObject, JSONObject mResponse, String mAppModuleId) {
        try {
            String mBroadCastID = jsonObject.getString("BroadcastID");
            String mMobCastType = jsonObject.getString("Type");
            String sentDate = jsonObject.getString("SentDate");
            String sentTime = jsonObject.getString("SentTime");
            ContentValues values = new ContentValues();
            values.put(DBConstant.Target_Columns._target_id, mBroadCastID);
            values.put(DBConstant.Target_Columns._target_title, jsonObject.getString("Title"));
            values.put(DBConstant.Target_Columns._target_by, jsonObject.getString("By"));
            values.put(DBConstant.Target_Columns._target_desc, jsonObject.getString("Description"));
            values.put(DBConstant.Target_Columns._target_view_count, jsonObject.getString("ViewCount"));
            values.put(DBConstant.Target_Columns._target_seen_no, jsonObject.getString("LikeCount"));
            values.put(DBConstant.Target_Columns._target_date, sentDate);
            values.put(DBConstant.Target_Columns._target_time, sentTime);
            values.put(DBConstant.Target_Columns._target_date_formatted, Utilities.getMilliSecond(sentDate, sentTime));
            values.put(DBConstant.Target_Columns._target_type, mMobCastType);
            values.put(DBConstant.Target_Columns._target_is_read,
                    jsonObject.getString("IsRead"));
            values.put(DBConstant.Target_Columns._target_is_like,
                    jsonObject.getString("IsLiked"));
            values.put(DBConstant.Target_Columns._target_is_sharing,
                    jsonObject.getString("IsSharing"));
            values.put(DBConstant.Target_Columns._target_is_downloadable,
                    jsonObject.getString("IsDownloadable"));
            values.put(DBConstant.Target_Columns._target_link,
                    jsonObject.getString("Link"));
            values.put(DBConstant.Target_Columns._target_unix_timestamp,
                    jsonObject.getString("UnixTimestamp"));
            values.put(DBConstant.Target_Columns._target_module_id, mAppModuleId);

            try {
                values.put(DBConstant.Target_Columns._target_tag_id,
                        jsonObject.getString("TagID"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            // TargetedNotification matches none of the expiry or sharing branches of
            // addExpiryToContent, so no expiry column is added; a content-action-url entry still
            // writes the mobcast link name and link columns into these values.
            values = addExpiryToContent(values, jsonObject, "TargetedNotification");
            Uri uri;

            uri = ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Target_Columns.CONTENT_URI, values);
            Utilities.checkWhetherInsertedOrNot(TAG, uri);

            // Unlike parseMobCast, media types 8, 10 and 11 write nothing here besides the main
            // row.
            int mediaType = Utilities.getMediaType(mMobCastType);
            // feedback (10), quiz (11) and text (8) carry no file info
            if (mediaType != 11 && mediaType != 10 && mediaType != 8) {
                JSONArray mJsonArray;
                JSONObject mJsonObject;
                // Errors in the file loop are swallowed without logging; files inserted before the
                // error stay, and the tag refresh below still runs.
                try {
                    mJsonArray = jsonObject.getJSONArray("FileInfo");

                    for (int j = 0; j < mJsonArray.length(); j++) {

                        mJsonObject = mJsonArray.getJSONObject(j);

                        ContentValues mValues = new ContentValues();

                        String thumbUrl = mJsonObject.getString("ThumbnailURL");
                        String fileUrl = mJsonObject.getString("RemoteURL");
                        String filename = Utilities.getFileName(fileUrl);
                        String thumbsPath = Utilities.getFilePath(mediaType, true,
                                Utilities.getFileName(thumbUrl));
                        if (mediaType == 9) {
                            if (fileUrl.contains("youtube")) {
                                thumbsPath = Utilities.getFilePath(mediaType, true,
                                        Utilities.getFileNameYouTubeThumnail(thumbUrl));
                            }
                        }
                        mValues.put(
                                DBConstant.Target_File_Columns._target_id,
                                mBroadCastID);
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_link,
                                fileUrl);

                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_id,
                                mJsonObject.getString("FileID"));

                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_path,
                                Utilities.getFilePath(mediaType, false,
                                        filename));


                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_size,
                                mJsonObject.getString("Size"));
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_duration,
                                mJsonObject.getString("Duration"));
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_pages,
                                Utilities.getFileMetaData(mediaType, mJsonObject.getString("PageCount")));
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_name,
                                mJsonObject.getString("Name")
                        );
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_thumbnail_link,
                                thumbUrl);
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_thumbnail_path,
                                thumbsPath);
                        mValues.put(
                                DBConstant.Target_File_Columns._target_file_is_default,
                                "true");
                        mValues.put(DBConstant.Target_File_Columns._target_file_module_id, mAppModuleId);
                        ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Target_File_Columns.CONTENT_URI, mValues);
                    }
                } catch (Exception ex) {
                }
            }
            // The module's tags are rebuilt from the response's meta, as in parseMobCast.
            parseDataForTags(mResponse, mAppModuleId);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Stores one course broadcast: the course row, its files, its quiz questions with options and
     * media, and its feedback questions with options and media. With doFirstTimeCheck, the stored
     * rows of this broadcast and module are first deleted from six tables. In every case the
     * method returns without writing if a course row for the pair already exists, so without the
     * flag a stored course is not updated.
     */
    public static void parseTraining(JSONObject jsonObject, JSONObject mResponse, String
            mAppModuleId, boolean doFirstTimeCheck) {
        try {
            String mBroadCastID = jsonObject.getString("BroadcastID");
            Cursor cursor;
            // Each delete is scoped to this broadcast id and module id. The quiz table is matched
            // on its quiz id column, which holds the broadcast id in the rows written below.
            if (doFirstTimeCheck) {
                // A failure part way through leaves the earlier deletes in effect; it is logged
                // and the existence check below still runs.
                try {
                    ApplicationLoader.getApplication().getApplicationContext()
                            .getContentResolver()
                            .delete(Training_Columns.CONTENT_URI, Training_Columns._training_id + "=? AND " + Training_Columns._training_module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                    ApplicationLoader.getApplication().getApplicationContext()
                            .getContentResolver()
                            .delete(Training_File_Columns.CONTENT_URI, Training_File_Columns._training_id + "=? AND " + Training_File_Columns._training_file_module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                    ApplicationLoader.getApplication().getApplicationContext()
                            .getContentResolver().delete(Training_Quiz_Columns.CONTENT_URI, Training_Quiz_Columns._training_quiz_id + "=? AND " + Training_Quiz_Columns._training_quiz_module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                    ApplicationLoader.getApplication().getApplicationContext().getContentResolver().delete(Training_Option_Columns.CONTENT_URI, Training_Option_Columns._training_id + "=? AND " + Training_Option_Columns._training_option_module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                    ApplicationLoader.getApplication().getApplicationContext()
                            .getContentResolver().delete(QuizMedia_Columns.CONTENT_URI, QuizMedia_Columns._broadcast_id + "=? AND "
                                    + QuizMedia_Columns._module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                    ApplicationLoader.getApplication().getApplicationContext()
                            .getContentResolver().delete(FeedBackMedia_Columns.CONTENT_URI, FeedBackMedia_Columns._broadcast_id + "=? AND "
                                    + FeedBackMedia_Columns._module_id + "=?", new String[]{mBroadCastID, mAppModuleId});
                } catch (Exception ex) {
                    FileLog.e(TAG, ex);
                }
            }
            try {
                // Existence check: any row with this broadcast and module id means the course is
                // already stored and nothing more is written. The sort order does not affect the
                // count.
                cursor = ApplicationLoader.getApplication().getApplicationContext()
                        .getContentResolver().
                                query(Training_Columns.CONTENT_URI, null,
                                        Training_Columns._training_id
                                                + "=? AND " + Training_Columns._training_module_id + "=?",
                                        new String[]{mBroadCastID, mAppModuleId},
                                        "_training_id DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ice) {
                FileLog.e(TAG, ice);
                // A failing query also ends the method, writing nothing.
                return;
            }
            // The course row is stored with the fixed type course; the media type derived from it
            // here is replaced per file below.
            String mMobCastType = "course";
            String sentDate = jsonObject.getString("SentDate");
            String sentTime = jsonObject.getString("SentTime");
            ContentValues values = new ContentValues();
            values.put(Training_Columns._training_id, mBroadCastID);
            values.put(Training_Columns._training_title, jsonObject.getString("Title"));
            values.put(Training_Columns._training_by, jsonObject.getString("By"));
            values.put(Training_Columns._training_desc, jsonObject.getString("Description"));
            values.put(Training_Columns._training_view_count, jsonObject.getString("ViewCount"));
            values.put(Training_Columns._training_seen_no, jsonObject.getString("LikeCount"));
            values.put(Training_Columns._training_date, sentDate);
            values.put(Training_Columns._training_time, sentTime);
            values.put(Training_Columns._training_date_formatted, Utilities.getMilliSecond(sentDate, sentTime));
            values.put(Training_Columns._training_type, "course");
            // AttemptLimit and AttemptCount are stored on the course row and copied again onto
            // each quiz question row.
            values.put(Training_Columns._training_attempt_limit,
                    jsonObject.getString("AttemptLimit"));
            values.put(Training_Columns._training_attempt_count,
                    jsonObject.getString("AttemptCount"));
            values.put(Training_Columns._training_is_read,
                    jsonObject.getString("IsRead"));
            values.put(Training_Columns._training_is_like,
                    jsonObject.getString("IsLiked"));
            values.put(Training_Columns._training_is_sharing,
                    jsonObject.getString("IsSharing"));
            values.put(Training_Columns._training_is_downloadable,
                    jsonObject.getString("IsDownloadable"));

            values.put(Training_Columns._training_unix_timestamp,
                    jsonObject.getString("UnixTimestamp"));
            values.put(Training_Columns._training_module_id, mAppModuleId);
            try {
                values.put(Training_Columns._training_tag_id,
                        jsonObject.getString("TagID"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

            // With the name training, addExpiryToContent writes the training expiry column; a
            // content-action-url entry writes the mobcast link columns.
            values = addExpiryToContent(values, jsonObject, "training");
            // The course row's insert result is not checked here; only the question rows below are
            // passed to checkWhetherInsertedOrNot.
            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Columns.CONTENT_URI, values);
            int mediaType = Utilities.getMediaType(mMobCastType);

            JSONArray mJsonArray;
            JSONObject mJsonObject;


            try {


                // A missing FileInfo, or a failure in any file, ends the file loop silently; files
                // already written stay, and the questions are still parsed.
                mJsonArray = jsonObject.getJSONArray("FileInfo");

                for (int j = 0; j < mJsonArray.length(); j++) {

                    mJsonObject = mJsonArray.getJSONObject(j);

                    ContentValues mValues = new ContentValues();

                    String thumbUrl = mJsonObject.getString("ThumbnailURL");
                    String fileUrl = mJsonObject.getString("RemoteURL");
                    // Each file carries its own Type, so mediaType is recomputed per file and
                    // drives the thumbnail path, the YouTube test and the page metadata.
                    mediaType = Utilities.getMediaType(mJsonObject.getString("Type"));
                    String filename = Utilities.getFileName(fileUrl);
                    String thumbsPath = Utilities.getFilePath(mediaType, true,
                            Utilities.getFileName(thumbUrl));
                    if (mediaType == 9) {
                        if (fileUrl.contains("youtube")) {
                            thumbsPath = Utilities.getFilePath(mediaType, true,
                                    Utilities.getFileNameYouTubeThumnail(thumbUrl));
                        }
                    }

                    mValues.put(
                            Training_File_Columns._training_id,
                            mBroadCastID);
                    mValues.put(
                            Training_File_Columns._training_file_link,
                            fileUrl);
                    mValues.put(
                            Training_File_Columns._training_file_id,
                            mJsonObject.getString("FileID"));
                    mValues.put(
                            Training_File_Columns._training_file_type,
                            mJsonObject.getString("Type"));
                    mValues.put(
                            Training_File_Columns._training_file_size,
                            mJsonObject.getString("Size"));
                    // The local file path uses a type taken from the URL by
                    // Utilities.getFileTypeFromURL_, not the mediaType from the file's Type field
                    // used for the thumbnail path.
                    mValues.put(
                            Training_File_Columns._training_file_path,
                            Utilities.getFilePath(Utilities.getFileTypeFromURL_(fileUrl), false,
                                    filename));
                    mValues.put(
                            Training_File_Columns._training_file_duration,
                            mJsonObject.getString("Duration"));
                    mValues.put(
                            Training_File_Columns._training_file_pages,
                            Utilities.getFileMetaData(mediaType, mJsonObject.getString("PageCount")));
                    mValues.put(
                            Training_File_Columns._training_file_name,
                            mJsonObject.getString("Name")
                    );
                    mValues.put(
                            Training_File_Columns._training_file_thumbnail_link,
                            thumbUrl);
                    mValues.put(
                            Training_File_Columns._training_file_thumbnail_path,
                            thumbsPath);
                    mValues.put(
                            Training_File_Columns._training_file_is_default,
                            "true");
                    // The file's IsViewed value is stored as the file's read flag.
                    mValues.put(
                            Training_File_Columns._training_file_is_read,
                            mJsonObject.getString("IsViewed")
                    );
                    mValues.put(Training_File_Columns._training_file_module_id, mAppModuleId);
                    ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_File_Columns.CONTENT_URI, mValues);
                }

            } catch (Exception ex) {
            }


            try {
                // Each quiz question becomes one quiz-table row whose quiz id is the broadcast id.
                // An exception in any question ends the loop silently; earlier questions stay
                // stored and the feedback section still runs.
                mJsonArray = jsonObject.getJSONArray("Questions");

                for (int j = 0; j < mJsonArray.length(); j++) {

                    mJsonObject = mJsonArray.getJSONObject(j);

                    ContentValues mValues = new ContentValues();

                    String queId = mJsonObject.getString("QuestionID");

                    mValues.put(
                            Training_Quiz_Columns._training_quiz_id,
                            mBroadCastID);
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_queid,
                            queId);
                    // The unique question id joins the id and the section: question 42 gives
                    // 42-quiz, while a feedback question with id 42 gives 42-feedback.
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_unique_queid,
                            queId + "-" + "quiz");
                    mValues.put(
                            Training_Quiz_Columns._training_type,
                            "quiz");

                    mValues.put(
                            Training_Quiz_Columns._training_quiz_question,
                            mJsonObject.getString("Title"));
                    // Attempt limit, attempt count, passing points, score and time limit are read
                    // from the course object, not the question, so every question of a course
                    // carries the same values.
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_attempt,
                            jsonObject.getString("AttemptLimit"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_attempt_count,
                            jsonObject.getString("AttemptCount"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_order_id,
                            mJsonObject.getString("Order"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_passing_points,
                            jsonObject.getString("PassingPoints"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_question_points,
                            mJsonObject.getString("Points"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_module_id,
                            mAppModuleId);
                    // PointsScored may be absent; that is logged and the question is stored
                    // without a score.
                    try {
                        mValues.put(
                                Training_Quiz_Columns._training_quiz_score,
                                jsonObject.getString("PointsScored"));
                    } catch (Exception ice) {
                        FileLog.e(TAG, ice);
                    }

                    // A time limit read as the text null, in any case, is stored as 0: null
                    // becomes 0, while 30 stays 30. An empty value is stored as it is.
                    String timeLimit = jsonObject.getString("TimeLimit");
                    if (!TextUtils.isEmpty(timeLimit)) {
                        if (timeLimit.equalsIgnoreCase("null")) {
                            timeLimit = "0";
                        }
                    }
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_duration,
                            timeLimit);
                    JSONObject typeobj;
                    // Type is a nested object that each question must have; its id, name, element,
                    // min and max are copied as text.
                    typeobj = mJsonObject.getJSONObject("Type");
                    String questionTypeId = typeobj.getString("TypeID");
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_id,
                            questionTypeId);
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_name,
                            typeobj.getString("Name"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_element,
                            typeobj.getString("Element"));
                    mValues.put(
                            Training_Quiz_Columns._training_min,
                            typeobj.getString("MinValue"));
                    mValues.put(
                            Training_Quiz_Columns._training_max,
                            typeobj.getString("MaxValue"));
                    // For question types 6 and 7 the Answers array becomes option rows, and the
                    // ids of options marked correct are collected. For any other type, Answers is
                    // stored as text on the question row itself.
                    ArrayList<String> mCorrectAnswers = new ArrayList<>();
                    if (questionTypeId.equalsIgnoreCase("6") || questionTypeId.equalsIgnoreCase(
                            "7")) {
                        JSONArray mOptions = mJsonObject.getJSONArray("Answers");
                        for (int k = 0; k < mOptions.length(); k++) {
                            JSONObject mOptionJsonObject = mOptions.getJSONObject(k);
                            ContentValues values1 = new ContentValues();
                            String ansid = mOptionJsonObject.getString("AnswerID");
                            values1.put(Training_Option_Columns._training_id,
                                    mBroadCastID);
                            values1.put(Training_Option_Columns._training_option_id, ansid);
                            values1.put(Training_Option_Columns._training_option_queid, queId);
                            // Option unique ids follow the same pattern as questions: answer 7
                            // gives 7-quiz.
                            values1.put(Training_Option_Columns._training_option_unique_queid, ansid + "-" + "quiz");
                            values1.put(Training_Option_Columns._training_type, "quiz");
                            values1.put(Training_Option_Columns._training_option_option, mOptionJsonObject.getString("Title"));
                            values1.put(Training_Option_Columns._training_option_module_id, mAppModuleId);
                            // Boolean.parseBoolean is true only for the text true, in any case;
                            // anything else, including 1, counts as not correct.
                            if (Boolean.parseBoolean(mOptionJsonObject.getString("IsCorrect"))) {
                                mCorrectAnswers.add(ansid);
                            }
                            // Options are inserted before their question row; an error in a later
                            // option stops the question loop with the earlier options already
                            // stored.
                            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Option_Columns.CONTENT_URI, values1);
                        }
                    } else {
                        mValues.put(
                                Training_Quiz_Columns._training_quiz_answer,
                                mJsonObject.getString("Answers"));
                    }
                    try {

                        // A question's media goes to the quiz media table with an empty assessment
                        // id, keyed by broadcast id and question id. A missing or null FileInfo
                        // skips this step, and any error here is logged without dropping the
                        // question row.
                        if (mJsonObject != null && !mJsonObject.isNull("FileInfo")) {
                            FileLog.e(TAG, " mQuizQid:" + queId + " title:" + mJsonObject.getString("Title"));
                            JSONArray array = mJsonObject.getJSONArray("FileInfo");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject mdedia_obj = array.getJSONObject(i);
                                    ContentValues media_values = new ContentValues();
                                    media_values.put(QuizMedia_Columns._module_id, mAppModuleId);

                                    media_values.put(QuizMedia_Columns._assessment_id, "");
                                    media_values.put(QuizMedia_Columns._broadcast_id, mBroadCastID);
                                    media_values.put(QuizMedia_Columns._question_id, queId);

                                    media_values.put(QuizMedia_Columns._duration, mdedia_obj.getString("Duration"));
                                    media_values.put(QuizMedia_Columns._file_id, mdedia_obj.getString("FileID"));
                                    media_values.put(QuizMedia_Columns._language, mdedia_obj.getString("Language"));
                                    media_values.put(QuizMedia_Columns._name, mdedia_obj.getString("Name"));
                                    media_values.put(QuizMedia_Columns._page_count, mdedia_obj.getString("PageCount"));
                                    media_values.put(QuizMedia_Columns._remote_url, mdedia_obj.getString("RemoteURL"));
                                    media_values.put(QuizMedia_Columns._size, mdedia_obj.getString("Size"));
                                    media_values.put(QuizMedia_Columns._thumbnail_url, mdedia_obj.getString("ThumbnailURL"));
                                    media_values.put(QuizMedia_Columns._type, mdedia_obj.getString("Type"));
                                    try {
                                        // IsViewed is optional and is stored as its text form when
                                        // present.
                                        if (mdedia_obj.has("IsViewed")) {
                                            media_values.put(QuizMedia_Columns._is_viewed, String.valueOf(mdedia_obj.get("IsViewed")));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(QuizMedia_Columns.CONTENT_URI, media_values);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                    // Correct option ids are joined with commas: answers 7 and 9 give 7,9. When no
                    // option is correct, the column is left unset.
                    if (mCorrectAnswers.size() > 0) {
                        mValues.put(
                                Training_Quiz_Columns._training_correct_option,
                                StringUtils.join(mCorrectAnswers, ",").toString());
                    }
                    // The question row is inserted last, after its options and media.
                    Uri uri = ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Quiz_Columns.CONTENT_URI, mValues);
                    Utilities.checkWhetherInsertedOrNot(TAG, uri);
                }
            } catch (Exception ex) {
            }


            JSONArray mJsonArray1;
            JSONObject mJsonObject1;

            try {
                // Feedback questions share the quiz table, told apart by type feedback and the
                // feedback suffix on the unique id; they get no attempt limit, passing points or
                // time limit. An exception ends this loop silently, and the tag refresh still
                // runs.
                mJsonArray1 = jsonObject.getJSONArray("Feedback");
                for (int j = 0; j < mJsonArray1.length(); j++) {

                    mJsonObject1 = mJsonArray1.getJSONObject(j);

                    ContentValues mValues = new ContentValues();

                    String queId = mJsonObject1.getString("FeedbackID");

                    mValues.put(
                            Training_Quiz_Columns._training_quiz_id,
                            mBroadCastID);
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_queid,
                            queId);
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_unique_queid,
                            queId + "-" + "feedback");

                    mValues.put(
                            Training_Quiz_Columns._training_type,
                            "feedback");

                    mValues.put(
                            Training_Quiz_Columns._training_quiz_question,
                            mJsonObject1.getString("Title"));
                    // IsOptional equal to true, in any case, stores 1; any other text, including
                    // null, stores 0.
                    if (mJsonObject1.getString("IsOptional").equalsIgnoreCase("true")) {
                        mValues.put(
                                Training_Quiz_Columns._training_is_optional,
                                "1");
                    } else {
                        mValues.put(
                                Training_Quiz_Columns._training_is_optional,
                                "0");
                    }
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_attempt_count,
                            mJsonObject1.getString("AttemptCount"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_order_id,
                            mJsonObject1.getString("Order"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_module_id,
                            mAppModuleId);


                    JSONObject typeobj;
                    typeobj = mJsonObject1.getJSONObject("Type");
                    String questionTypeId = typeobj.getString("TypeID");
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_id,
                            questionTypeId);
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_name,
                            typeobj.getString("Name"));
                    mValues.put(
                            Training_Quiz_Columns._training_quiz_type_element,
                            typeobj.getString("Element"));
                    mValues.put(
                            Training_Quiz_Columns._training_min,
                            typeobj.getString("MinValue"));
                    mValues.put(
                            Training_Quiz_Columns._training_max,
                            typeobj.getString("MaxValue"));
                    // Options for types 6 and 7 are stored as for quiz questions, but IsCorrect is
                    // not read; other types store nothing for Answers.
                    if (questionTypeId.equalsIgnoreCase("6") || questionTypeId.equalsIgnoreCase(
                            "7")) {
                        JSONArray mOptions = mJsonObject1.getJSONArray("Answers");
                        for (int k = 0; k < mOptions.length(); k++) {
                            JSONObject mOptionJsonObject = mOptions.getJSONObject(k);
                            ContentValues values1 = new ContentValues();
                            String ansid = mOptionJsonObject.getString("AnswerID");
                            values1.put(Training_Option_Columns._training_id,
                                    mBroadCastID);
                            values1.put(Training_Option_Columns._training_option_id, ansid);
                            values1.put(Training_Option_Columns._training_option_queid, queId);
                            values1.put(Training_Option_Columns._training_option_unique_queid, ansid + "-" + "feedback");
                            values1.put(Training_Option_Columns._training_type, "feedback");
                            values1.put(Training_Option_Columns._training_option_option, mOptionJsonObject.getString("Title"));
                            values1.put(Training_Option_Columns._training_option_module_id, mAppModuleId);
                            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Option_Columns.CONTENT_URI, values1);
                        }
                    }


                    try {

                        // Feedback media rows carry the question id in both the feedback id column
                        // and the question id column.
                        if (mJsonObject1 != null && !mJsonObject1.isNull("FileInfo")) {
                            JSONArray array = mJsonObject1.getJSONArray("FileInfo");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject mdedia_obj = array.getJSONObject(i);
                                    ContentValues media_values = new ContentValues();
                                    media_values.put(FeedBackMedia_Columns._module_id, mAppModuleId);
                                    media_values.put(FeedBackMedia_Columns._feedback_id, queId);
                                    media_values.put(FeedBackMedia_Columns._broadcast_id, mBroadCastID);
                                    media_values.put(FeedBackMedia_Columns._question_id, queId);
                                    media_values.put(FeedBackMedia_Columns._duration, mdedia_obj.getString("Duration"));
                                    media_values.put(FeedBackMedia_Columns._file_id, mdedia_obj.getString("FileID"));
                                    media_values.put(FeedBackMedia_Columns._language, mdedia_obj.getString("Language"));
                                    media_values.put(FeedBackMedia_Columns._name, mdedia_obj.getString("Name"));
                                    media_values.put(FeedBackMedia_Columns._page_count, mdedia_obj.getString("PageCount"));
                                    media_values.put(FeedBackMedia_Columns._remote_url, mdedia_obj.getString("RemoteURL"));
                                    media_values.put(FeedBackMedia_Columns._size, mdedia_obj.getString("Size"));
                                    media_values.put(FeedBackMedia_Columns._thumbnail_url, mdedia_obj.getString("ThumbnailURL"));
                                    media_values.put(FeedBackMedia_Columns._type, mdedia_obj.getString("Type"));
                                    try {
                                        if (mdedia_obj.has("IsViewed")) {
                                            media_values.put(FeedBackMedia_Columns._is_viewed, String.valueOf(mdedia_obj.get("IsViewed")));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    FileLog.e(TAG, " inserted FeedBackID " + queId + " BroadcastID:" + mBroadCastID + " QueID:" + queId + " ");
                                    ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(FeedBackMedia_Columns.CONTENT_URI, media_values);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                    // The feedback question row is inserted after its options and media, like a
                    // quiz question.
                    Uri uri = ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Quiz_Columns.CONTENT_URI, mValues);
                    Utilities.checkWhetherInsertedOrNot(TAG, uri);
                }
            } catch (Exception ex) {
            }
            // The module's tags are rebuilt from the response's meta once the course is stored.
            parseDataForTags(mResponse, mAppModuleId);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Converts the org.json object to Gson by serialising and reparsing it, then delegates to the
     * Gson overload.
     */
    public static Event parseEvent(JSONObject objWrapper, ContentResolver
            cr) {
        JsonObject rec = new JsonParser().parse(objWrapper.toString())
                .getAsJsonObject();
        return parseEvent(rec, cr);
    }

    /**
     * Fills an Event bean from JSON and saves it through cr; an exception in either step is
     * logged, and the bean is still returned, possibly partly filled and not saved.
     */
    public static Event parseEvent(JsonObject jsonObject, ContentResolver cr) {
        Event event = new Event();
        try {
            event.dataSetter(jsonObject);
            event.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return event;
    }

    /**
     * Stores one conference broadcast in the conference table, refreshes the module's tags and the
     * stored decline reasons, and finally inserts the same values into the event table as well. A
     * required key missing before the first insert ends the method with nothing written.
     */
    public static void parseConference(JSONObject object, JSONObject mResponse, String mAppModuleId) {
        try {
            String mBroadCastID = object.getString("BroadcastID");
            String sentDate = object.getString("SentDate");
            String sentTime = object.getString("SentTime");
            ContentValues values = new ContentValues();
            values.put(DBConstant.Conference_Columns._conference_id, mBroadCastID);
            values.put(DBConstant.Conference_Columns._conference_title, object.getString("Title"));
            values.put(DBConstant.Conference_Columns._conference_by, object.getString("By"));
            values.put(DBConstant.Conference_Columns._conference_desc, object.getString("Description"));
            values.put(DBConstant.Conference_Columns._conference_going_no, object.getString("TotalGoing"));
            values.put(DBConstant.Conference_Columns._conference_like_no, object.getString("LikeCount"));
            values.put(DBConstant.Conference_Columns._conference_read_no, object.getString("ViewCount"));
            values.put(DBConstant.Conference_Columns._conference_invited_no, object.getString("TotalInvited"));
            values.put(DBConstant.Conference_Columns._conference_received_date, sentDate);
            values.put(DBConstant.Conference_Columns._conference_received_time, sentTime);
            values.put(DBConstant.Conference_Columns._conference_received_date_formatted, Utilities.getMilliSecond(sentDate, sentTime));
            values.put(DBConstant.Conference_Columns._conference_is_read, object.getString("IsRead"));
            values.put(DBConstant.Conference_Columns._conference_is_like, object.getString("IsLiked"));
            values.put(Conference_Columns._conference_sharing, object.getString("IsSharing"));
            values.put(DBConstant.Conference_Columns._conference_module_id, mAppModuleId);
            try {
                values.put(DBConstant.Conference_Columns._conference_tag_id,
                        object.getString("TagID"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            // IsGoing becomes a join flag: true gives 1, while false, null, empty text, other text
            // or a missing key give 0.
            String isJoinn = "0";
            try {
                String mIsGoing = "" + object.getString("IsGoing");
                if (!TextUtils.isEmpty(mIsGoing)) {
                    if (!mIsGoing.equalsIgnoreCase("null")) {
                        if (object.getString("IsGoing").equalsIgnoreCase("true")) { // already joined
                            isJoinn = "1";
                        } else if (object.getString("IsGoing").equalsIgnoreCase("false")) { // not joined
                            isJoinn = "0";
                        }
                    }
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            values.put(DBConstant.Conference_Columns._conference_is_join, isJoinn);
            values.put(Conference_Columns._conference_start_date, object.getString("StartDate"));
            values.put(Conference_Columns._conference_end_date, object.getString("EndDate"));
            values.put(Conference_Columns._conference_start_time, object.getString("StartTime"));
            values.put(Conference_Columns._conference_end_time, object.getString("EndTime"));
            values.put(Conference_Columns._conference_venue, object.getString("Venue"));
            values.put(Conference_Columns._conference_unix_timestamp, object.getString("UnixTimestamp"));
            try {
                values.put(Conference_Columns._conference_tag_id, object.getString("TagID"));
            } catch (JSONException ex) {
                FileLog.e(TAG, ex);
            }
            // getBoolean accepts a JSON boolean or the text true or false; a missing or other
            // value is logged and the cancelled column is left out.
            try {
                boolean mIsCanceled = object.getBoolean("IsCancelled");
                values.put(Conference_Columns._conference_is_cancelled, mIsCanceled ? 1 : 0);
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }


            // With the name event, addExpiryToContent writes the event expiry column. The returned
            // object is the same instance, so valuess and values are one object.
            ContentValues valuess = addExpiryToContent(values, object, "event");

            try {
                // FileInfo is optional and may be null; only the first file's link, local path and
                // size are kept, with media type 0 for the path. An empty array makes
                // getJSONObject(0) throw, which is logged, and the conference is still inserted
                // without file columns.
                if (object.has("FileInfo") && !("" + object.get("FileInfo")).equalsIgnoreCase("null")) {
                    JSONArray jsonArray = object.getJSONArray("FileInfo");
                    JSONObject mFileObject = jsonArray.getJSONObject(0);
                    String fileUrl = mFileObject.getString("RemoteURL");
                    String mFileName = Utilities.getFileName(fileUrl);
                    valuess.put(Conference_Columns._conference_file_link, fileUrl);
                    valuess.put(Conference_Columns._conference_file_path, Utilities.getFilePath(0, false, mFileName));
                    valuess.put(Conference_Columns._conference_file_size, mFileObject.getString("Size"));
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

            // The conference table receives the row before the tag and decline reason updates.
            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Conference_Columns.CONTENT_URI, valuess);

            parseDataForTags(mResponse, mAppModuleId);


            // Decline reasons are taken from mResponse's meta and written to preferences; a
            // failure there is caught inside that method, so the event insert below still runs.
            saveEventDeclineReason(mResponse);
            // The same ContentValues is inserted a second time, into the event table, after the
            // conference insert.
            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Event_Columns.CONTENT_URI, valuess);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Fills a QuizList from JSON, sets its totals and saves it through cr. An exception anywhere
     * is logged, and the list is still returned, without being saved.
     */
    public static QuizList parseFeedbackCourseAssessment(JsonObject jsonObject,
                                                         ContentResolver cr) {
        QuizList course = new QuizList();
        try {
            course.dataSetter(jsonObject);
            ArrayList<CourseList> mCourseList = course.getmArrayListCourses();
            // With at least one course, points, attempt limit, attempt count, time limit and
            // passing points are copied from the first course only.
            if (mCourseList.size() > 0) {
                course.setPoints(String.valueOf(mCourseList.get(0).getPoints()));
                course.setAttemptLimit(String.valueOf(mCourseList.get(0).getAttemptLimit()));
                course.setAttemptCount(String.valueOf(mCourseList.get(0).getAttemptCount()));
                course.setTimeLimit(String.valueOf(mCourseList.get(0).getTimeLimit()));
                course.setPassingPoints(String.valueOf(mCourseList.get(0).getPassingPoints()));
            } else {
                // With no courses, points is the sum over questions whose question type equals the
                // list's type, ignoring case: type quiz with quiz questions worth 5 and 3 and a
                // feedback question worth 2 gives 8. A points value that is not an integer makes
                // parseInt throw.
                String type = course.getType();
                int points = 0;
                ArrayList<QuizQuestion> mQuestionList = course.getmArrayListQuestions();
                for (int j = 0; j < mQuestionList.size(); j++) {
                    QuizQuestion question = mQuestionList.get(j);
                    if (type.equalsIgnoreCase(question.getQuestionType())) {
                        points += Integer.parseInt(question.getPoints());
                    }
                }
                course.setPoints(String.valueOf(points));
            }
            // The totals are set before saving, so the saved record carries them.
            course.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return course;
    }

    /**
     * Fills a ProductLibrary from JSON and saves it; errors are logged, and the bean is returned
     * whether or not the save happened.
     */
    public static ProductLibrary parseProductLibrary(JsonObject jsonObject,
                                                     ContentResolver cr) {
        ProductLibrary productLibrary = new ProductLibrary();

        try {
            productLibrary.dataSetter(jsonObject);
            productLibrary.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return productLibrary;
    }

    /**
     * Writes the fetched items of a knowledge bank, sales assist (ProductPortfolio) or documents
     * bank module into the module's table, which its screens and the search read, each in place
     * of the row of its id, and the name of its tag (from the module's stored tags) into the
     * table's tag table. A knowledge bank item with files is of type "documents", one without
     * keeps its media type; its description is its keywords. Items of other modules are left
     * alone.
     */
    public static void parseModuleEntries(String moduleId, ArrayList<Universal> universals, ContentResolver cr) {
        // The category chooses the table prefix, and column names are built from it: _sales_assist
        // gives _sales_assist_id and _sales_assist_desc, so a prefix must match the real column
        // names of its table.
        String category = Utilities.getCategoryFromModule(moduleId);
        String table;
        Uri uri;
        Uri tagUri;
        if (category.equals("knowledgebank")) {
            table = "_knowledge_bank";
            uri = DBConstant.Knowledge_Bank_Columns.CONTENT_URI;
            tagUri = DBConstant.Knowledge_Bank_Tag_Columns.CONTENT_URI;
        } else if (category.equals("salesAssist")) {
            table = "_sales_assist";
            uri = DBConstant.Sales_Assist_Columns.CONTENT_URI;
            tagUri = DBConstant.Sales_Assist_Tag_Columns.CONTENT_URI;
        } else if (category.equals("DocumentsBank")) {
            table = "_email_declaration";
            uri = DBConstant.Email_Declaration_Columns.CONTENT_URI;
            tagUri = DBConstant.Email_Declaration_Tag_Columns.CONTENT_URI;
        } else {
            return;
        }
        for (Universal universal : universals) {
            Cursor cursor = null;
            // Each item is handled in its own try: a failure is logged and the loop moves on to
            // the next item, and the tag cursor is closed in finally.
            try {
                ContentValues values = new ContentValues();
                values.put(table + "_id", universal.getBroadcastID());
                values.put(table + "_title", universal.getTitle());
                values.put(table + "_module_id", universal.getModuleID());
                values.put(table + "_tag_id", universal.getTagID());
                // Only knowledge bank rows choose their type by files and fill keywords; documents
                // bank rows take the item's own type, and sales assist rows get no type column.
                if (table.equals("_knowledge_bank")) {
                    values.put(table + "_type", universal.getmArrayListFileInfo().isEmpty() ? universal.getType() : "documents");
                    values.put(table + "_keywords", universal.getDescription());
                } else {
                    values.put(table + "_desc", universal.getDescription());
                }
                if (table.equals("_email_declaration")) {
                    values.put(table + "_type", universal.getType());
                }
                // Deleting by id and module id before inserting replaces an item instead of adding
                // a second copy when the same item is fetched again.
                cr.delete(uri, table + "_id=? AND " + table + "_module_id=?", new String[]{universal.getBroadcastID(), universal.getModuleID()});
                cr.insert(uri, values);
                // The tag name is looked up in the mobcast tag table for this module, so that
                // module's tags must already be stored by parseDataForTags for a name to be
                // copied; with no match, no tag row is written.
                cursor = cr.query(DBConstant.Mobcast_Tag_Columns.CONTENT_URI, null, DBConstant.Mobcast_Tag_Columns._mobcast_tag_module_id
                        + "=? AND " + DBConstant.Mobcast_Tag_Columns._mobcast_tag_id + "=?", new String[]{universal.getModuleID(), universal.getTagID()}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ContentValues tagValues = new ContentValues();
                    tagValues.put(table + "_tag_id", universal.getTagID());
                    tagValues.put(table + "_tag_name", cursor.getString(cursor.getColumnIndex(DBConstant.Mobcast_Tag_Columns._mobcast_tag_name)));
                    // Tag rows are replaced by tag id alone, without the module id, and only the
                    // first matching tag row supplies the name.
                    cr.delete(tagUri, table + "_tag_id=?", new String[]{universal.getTagID()});
                    cr.insert(tagUri, tagValues);
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Fills a CustomLeaderBoard from JSON and saves it; errors are logged, and the bean is
     * returned either way.
     */
    public static CustomLeaderBoard parseCustomLeaderboard(JsonObject jsonObject,
                                                           ContentResolver cr) {
        CustomLeaderBoard customLeaderboard = new CustomLeaderBoard();

        try {
            customLeaderboard.dataSetter(jsonObject);
            customLeaderboard.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return customLeaderboard;
    }

    public static Todo parseTodo(JsonObject jsonObject,
                                 ContentResolver cr) {
        Todo todo = new Todo();

        try {
            todo.dataSetter(jsonObject);
            todo.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return todo;
    }

    /**
     * Fills an Announcement from JSON and saves it; errors are logged, and the bean is returned
     * whether or not saving succeeded.
     */
    public static Announcement parseAnnouncement(JsonObject jsonObject,
                                                 ContentResolver cr) {
        Announcement announcement = new Announcement();

        try {
            announcement.dataSetter(jsonObject);
            announcement.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return announcement;
    }

    /**
     * Converts the org.json object to Gson by serialising and reparsing it, then delegates to the
     * Gson overload below.
     */
    public static Award parseAward(JSONObject objWrapper, ContentResolver
            cr) {
        JsonObject award = new JsonParser().parse(objWrapper.toString())
                .getAsJsonObject();
        return parseAward(award, cr);
    }

    /**
     * Fills an Award bean and saves it through cr; an exception in either step is logged, and the
     * bean is returned regardless.
     */
    public static Award parseAward(JsonObject jsonObject, ContentResolver cr) {
        Award award = new Award();
        try {
            award.dataSetter(jsonObject);
            award.saveValuesIntoDatabase(cr);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return award;
    }

    /**
     * Applies a meta object: the module's tags, then feedback types and congratulation templates
     * into preferences. Each part has its own try, so a failure in the tags does not stop the
     * preference updates.
     */
    public static void parseMetaObject(JsonObject meta, String mModuleId) {
        try {
            // The Gson object is converted to org.json by reparsing its text; the tags are rebuilt
            // with an empty broadcast id.
            JSONObject object = new JSONObject(meta.toString());
            parseDataForTags(object, mModuleId, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //CongratulateText
        try {
            JSONObject objectMeta = new JSONObject(meta.toString());
            try {
                // FeedbackTypes is stored as its JSON text when present; when absent, the stored
                // value is left as it was.
                if (objectMeta.has("FeedbackTypes")) {
                    JSONObject feedbackType = objectMeta.getJSONObject("FeedbackTypes");
                    ApplicationLoader.getInstance().getPreferences().setFeedbackTypes(feedbackType.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without Congratulate or Templates, the award message is set to the empty string,
            // replacing any earlier value.
            String congratulateText = "";

            JSONObject o = null;
            if (objectMeta.has("Congratulate")) {
                o = objectMeta.getJSONObject("Congratulate");
                JSONArray array = null;
                if (o.has("Templates")) {
                    array = o.getJSONArray("Templates");
                    // Quotes and square brackets are removed from the array text, so ["Well
                    // done","Great"] is stored as Well done,Great.
                    congratulateText = array.toString().replace("\"", "").replace("[", "").
                            replace("]", "").toString();
                }
            }
            ApplicationLoader.getInstance().getPreferences().setAwardMessage(congratulateText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores a question bank assessment and the questions of every course in its Courses array,
     * then may show a notification. The assessment row is inserted first. With skipDateCheck, that
     * row is deleted together with this assessment's question bank options, quizzes and quiz
     * media, and then inserted again, so questions stored earlier are cleared before the new ones
     * are written.
     */
    public static void parseAssessment(JSONObject objWrapper, boolean isGenerateNotification, boolean skipDateCheck) {
        try {
            String mBroadCastID = objWrapper.getString("BroadcastID");
            String sentDate = objWrapper.getString("SentDate");
            String sentTime = objWrapper.getString("SentTime");
            ContentValues values = new ContentValues();
            values.put(Assessment_Columns._assessment_id, mBroadCastID);
            values.put(Assessment_Columns._assessment_title, objWrapper.getString("Title"));
            values.put(Assessment_Columns._assessment_by, objWrapper.getString("By"));
            values.put(Assessment_Columns._assessment_desc, objWrapper.getString("Description"));
            values.put(Assessment_Columns._assessment_view_count, objWrapper.getString("ViewCount"));
            values.put(Assessment_Columns._assessment_attempt_count, objWrapper.getString("AttemptCount"));
            values.put(Assessment_Columns._assessment_seen_no, objWrapper.getString("LikeCount"));
            values.put(Assessment_Columns._assessment_date, sentDate);
            values.put(Assessment_Columns._assessment_time, sentTime);
            values.put(Assessment_Columns._assessment_date_formatted, Utilities.getMilliSecond(sentDate, sentTime));
            // The type is fixed to questionbank, the same value that marks this assessment's
            // question and option rows.
            values.put(Assessment_Columns._assessment_type, "questionbank");
            values.put(Assessment_Columns._assessment_is_read, objWrapper.getString("IsRead"));
            values.put(Assessment_Columns._assessment_is_like, objWrapper.getString("IsLiked"));
            values.put(Assessment_Columns._assessment_is_sharing, objWrapper.getString("IsSharing"));
            values.put(Assessment_Columns._assessment_unix_timestamp, objWrapper.getString("UnixTimestamp"));
            try {
                // ShowSectionDropDown is optional; when it is missing, only a log entry is
                // written.
                values.put(Assessment_Columns._assessment_show_spinner, objWrapper.getString("ShowSectionDropDown"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            // The module id comes from the object itself, not from a parameter; if it is missing,
            // it stays empty, and the media delete and media rows below use the empty id.
            String mModuleId = "";
            try {
                mModuleId = objWrapper.getString("ModuleID");
                values.put(Assessment_Columns._assessment_module_id, mModuleId);
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

            try {
                values.put(Assessment_Columns._assessment_tag_id, objWrapper.getString("TagID"));
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

            // QuestionBank matches none of the expiry branches of addExpiryToContent, so only a
            // content-action-url entry adds columns, the mobcast link name and link; values is
            // changed in place, so the return value is not needed.
            addExpiryToContent(values, objWrapper, "QuestionBank");

            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Assessment_Columns.CONTENT_URI, values);

            // The clear-and-reinsert order matters: the deletes remove the row just inserted, and
            // the insert puts it back before the fresh questions below are written.
            if (skipDateCheck) {
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver()
                        .delete(DBConstant.Assessment_Columns.CONTENT_URI,
                                DBConstant.Assessment_Columns._assessment_id + "=?", new String[]{mBroadCastID});
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().delete(Training_Option_Columns.CONTENT_URI, Training_Option_Columns._training_id + "=? AND " + Training_Option_Columns._training_type + "=?", new String[]{mBroadCastID, "questionbank"});
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().delete(Training_Quiz_Columns.CONTENT_URI, Training_Quiz_Columns._training_quiz_course_id + "=? AND " + Training_Quiz_Columns._training_type + "=?", new String[]{mBroadCastID, "questionbank"});
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().delete(QuizMedia_Columns.CONTENT_URI, QuizMedia_Columns._assessment_id + "=? AND "
                        + QuizMedia_Columns._module_id + "=?", new String[]{mBroadCastID, mModuleId});
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver()
                        .insert(DBConstant.Assessment_Columns.CONTENT_URI, values);
            }

            try {
                // The questions of every course are written. An error inside one course's
                // questions ends that course's loop, but later courses still run, and a missing
                // Courses array is logged.
                JSONArray mJsonArray = objWrapper.getJSONArray("Courses");

                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                    try {
                        JSONArray mQuestions = mJsonObject.getJSONArray("Questions");
                        for (int j = 0; j < mQuestions.length(); j++) {
                            JSONObject mQuestionJsonObject = mQuestions.getJSONObject(j);
                            ContentValues values1 = new ContentValues();
                            // Each question carries two ids: the course id column holds the
                            // assessment id, and the quiz id column holds the course's own
                            // BroadcastID. For example, assessment 100 with course 7 gives course
                            // id 100 and quiz id 7.
                            String courseId = mJsonObject.getString("BroadcastID");
                            String queId = mQuestionJsonObject.getString("QuestionID");
                            values1.put(Training_Quiz_Columns._training_quiz_course_id, mBroadCastID);
                            values1.put(Training_Quiz_Columns._training_quiz_id, courseId);
                            values1.put(Training_Quiz_Columns._training_quiz_queid, queId);
                            values1.put(Training_Quiz_Columns._training_quiz_unique_queid, queId + "-" + "questionbank");
                            values1.put(Training_Quiz_Columns._training_type, "questionbank");
                            values1.put(Training_Quiz_Columns._training_quiz_title, mJsonObject.getString("Title"));
                            values1.put(Training_Quiz_Columns._training_quiz_question, mQuestionJsonObject.getString("Title"));
                            values1.put(Training_Quiz_Columns._training_quiz_attempt, mJsonObject.getString("AttemptLimit"));
                            values1.put(Training_Quiz_Columns._training_quiz_attempt_count, mJsonObject.getString("AttemptCount"));
                            values1.put(Training_Quiz_Columns._training_quiz_order_id, mQuestionJsonObject.getString("Order"));
                            values1.put(Training_Quiz_Columns._training_quiz_passing_points, mJsonObject.getString("PassingPoints"));
                            values1.put(Training_Quiz_Columns._training_quiz_question_points, mQuestionJsonObject.getString("Points"));
                            // TagID and TagName are required per question here; a question missing
                            // either ends that course's loop.
                            values1.put(Training_Quiz_Columns._training_quiz_course_tag_id, mQuestionJsonObject.getString("TagID"));
                            values1.put(Training_Quiz_Columns._training_quiz_course_tag_name, mQuestionJsonObject.getString("TagName"));
                            // Scores are read from the assessment object, so every question
                            // repeats them; both are optional, and a missing one is logged.
                            try {
                                values1.put(Training_Quiz_Columns._training_quiz_score, objWrapper.getString("PointsScored"));
                                values1.put(Training_Quiz_Columns._training_quiz_score_percent, objWrapper.getString("PointsScoredInPercent"));
                            } catch (Exception ex) {
                                FileLog.e(TAG, ex);
                            }

                            // The time limit is read per course; the text null in any case becomes
                            // 0, and an empty value is kept as is.
                            String timeLimit = mJsonObject.getString("TimeLimit");
                            if (!TextUtils.isEmpty(timeLimit)) {
                                if (timeLimit.equalsIgnoreCase("null")) {
                                    timeLimit = "0";
                                }
                            }
                            values1.put(Training_Quiz_Columns._training_quiz_duration, timeLimit);
                            JSONObject typeobj;
                            typeobj = mQuestionJsonObject.getJSONObject("Type");
                            String questionTypeId = typeobj.getString("TypeID");
                            values1.put(Training_Quiz_Columns._training_quiz_type_id, questionTypeId);
                            values1.put(Training_Quiz_Columns._training_quiz_type_name, typeobj.getString("Name"));
                            values1.put(Training_Quiz_Columns._training_quiz_type_element, typeobj.getString("Element"));
                            values1.put(Training_Quiz_Columns._training_min, typeobj.getString("MinValue"));
                            values1.put(Training_Quiz_Columns._training_max, typeobj.getString("MaxValue"));

                            ArrayList<String> mCorrectAnswers = new ArrayList<>();

                            if (questionTypeId.equalsIgnoreCase("6") || questionTypeId.equalsIgnoreCase("7")) {
                                JSONArray mOptions = mQuestionJsonObject.getJSONArray("Answers");
                                for (int k = 0; k < mOptions.length(); k++) {
                                    JSONObject mOptionJsonObject = mOptions.getJSONObject(k);
                                    ContentValues values2 = new ContentValues();
                                    String ansid = mOptionJsonObject.getString("AnswerID");
                                    // Options are keyed by the assessment id, not the course id,
                                    // which is the key the skipDateCheck delete above matches on.
                                    values2.put(Training_Option_Columns._training_id, mBroadCastID);
                                    values2.put(Training_Option_Columns._training_option_id, ansid);
                                    values2.put(Training_Option_Columns._training_option_queid, queId);
                                    values2.put(Training_Option_Columns._training_option_unique_queid, ansid + "-" + "questionbank");
                                    values2.put(Training_Option_Columns._training_type, "questionbank");
                                    values2.put(Training_Option_Columns._training_option_option, mOptionJsonObject.getString("Title"));
                                    if (Boolean.parseBoolean(mOptionJsonObject.getString("IsCorrect"))) {
                                        mCorrectAnswers.add(ansid);
                                    }
                                    ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Option_Columns.CONTENT_URI, values2);
                                }
                            } else {
                                values1.put(Training_Quiz_Columns._training_quiz_answer, mQuestionJsonObject.getString("Answers"));
                            }
                            try {

                                // Question media rows carry the assessment id, the course id in
                                // the broadcast id column, and the question id; a missing or null
                                // FileInfo adds none.
                                if (mQuestionJsonObject != null && !mQuestionJsonObject.isNull("FileInfo")) {
                                    JSONArray array = mQuestionJsonObject.getJSONArray("FileInfo");
                                    if (array != null && array.length() > 0) {
                                        for (int ij = 0; ij < array.length(); ij++) {
                                            JSONObject mdedia_obj = array.getJSONObject(ij);
                                            ContentValues media_values = new ContentValues();
                                            media_values.put(QuizMedia_Columns._module_id, mModuleId);
                                            media_values.put(QuizMedia_Columns._assessment_id, mBroadCastID);
                                            media_values.put(QuizMedia_Columns._broadcast_id, courseId);
                                            media_values.put(QuizMedia_Columns._question_id, queId);
                                            media_values.put(QuizMedia_Columns._duration, mdedia_obj.getString("Duration"));
                                            media_values.put(QuizMedia_Columns._file_id, mdedia_obj.getString("FileID"));
                                            media_values.put(QuizMedia_Columns._language, mdedia_obj.getString("Language"));
                                            media_values.put(QuizMedia_Columns._name, mdedia_obj.getString("Name"));
                                            media_values.put(QuizMedia_Columns._page_count, mdedia_obj.getString("PageCount"));
                                            media_values.put(QuizMedia_Columns._remote_url, mdedia_obj.getString("RemoteURL"));
                                            media_values.put(QuizMedia_Columns._size, mdedia_obj.getString("Size"));
                                            media_values.put(QuizMedia_Columns._thumbnail_url, mdedia_obj.getString("ThumbnailURL"));
                                            media_values.put(QuizMedia_Columns._type, mdedia_obj.getString("Type"));
                                            try {
                                                if (mdedia_obj.has("IsViewed")) {
                                                    media_values.put(QuizMedia_Columns._is_viewed, String.valueOf(mdedia_obj.get("IsViewed")));
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(QuizMedia_Columns.CONTENT_URI, media_values);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                FileLog.e(TAG, ex);
                            }

                            if (mCorrectAnswers.size() > 0) {
                                values1.put(Training_Quiz_Columns._training_correct_option, StringUtils.join(mCorrectAnswers, ",").toString());
                            }
                            // The question row is inserted after its options and media, with the
                            // comma-joined correct option ids when any option was marked correct.
                            Uri uri = ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(Training_Quiz_Columns.CONTENT_URI, values1);
                            Utilities.checkWhetherInsertedOrNot(TAG, uri);
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            // Without isGenerateNotification the method ends once everything is stored.
            if (!isGenerateNotification) {
                return;
            }
            try {

                // A notification is shown only when Utilities.isContentDateSameAsToday accepts the
                // sent date. The broadcast id must parse as an int, or this step is logged and
                // skipped; after the notification is shown, a delivered report is sent through
                // UserReport.
                if (Utilities.isContentDateSameAsToday(sentDate)) {
                    NotificationsController.getInstance().showOrUpdateNotification(
                            Integer.parseInt(mBroadCastID), // broadcast id
                            Utilities.getModuleIdFromName("QuestionBank"), // module id
                            "QuestionBank",
                            33, //push id
                            objWrapper.getString("Title"), // title
                            objWrapper.getString("Description"), //description
                            objWrapper.getString("PreviewImage") //preview image
                    );
                    UserReport.updateUserReportApi(mBroadCastID, "QuestionBank", Actions.getInstance().getDelivered(), "Display");
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Reads comment data from a broadcast item. The total count and the first recent comment go
     * into the mobcast row's values, and each BroadcastComments entry is inserted directly into
     * the comment table. Keys that are absent or JSON null are skipped, and an empty RecentComment
     * array adds nothing; the same values object is returned.
     */
    private static ContentValues addLastComment(ContentValues mValue, JSONObject object) {
        // The item is reparsed into Gson so MobcastComment's dataSetter can read it; a failure
        // here throws back to parseMobCast, before its main row is inserted.
        JsonObject broadcastObject = (JsonObject) new JsonParser().parse(object.toString());
        if (broadcastObject.has("TotalBroadcastComments") && !broadcastObject.get("TotalBroadcastComments").isJsonNull()) {
            mValue.put(Mobcast_Columns._mobcast_total_bc, broadcastObject.get("TotalBroadcastComments").getAsString());
        }
        if (broadcastObject.has("RecentComment") && !broadcastObject.get("RecentComment").isJsonNull()) {
            JsonArray mFileArray = broadcastObject.get("RecentComment").getAsJsonArray();
            if (mFileArray.size() > 0) {
                MobcastComment comment = new MobcastComment();
                // Only the first recent comment is kept, as its text, commenter name and picture
                // URL.
                JsonObject jsonObject = mFileArray.get(0).getAsJsonObject();
                comment.dataSetter(jsonObject);
                mValue.put(Mobcast_Columns._mobcast_total_comment, comment.getComment());
                mValue.put(Mobcast_Columns._mobcast_total_commenter, comment.getEmployeeName());
                mValue.put(Mobcast_Columns._mobcast_total_comm_pic, comment.getEmployeeProfilePictureURL());
            }
        }

        // comments
        if (broadcastObject.has("BroadcastComments") && !broadcastObject.get("BroadcastComments").isJsonNull()) {
            // Each comment is inserted as its own row under literal column names, with its entry,
            // module, broadcast and employee ids.
            JsonArray mFileArray = broadcastObject.get("BroadcastComments").getAsJsonArray();
            for (int index = 0; index < mFileArray.size(); index++) {
                MobcastComment comment = new MobcastComment();
                JsonObject jsonObject = mFileArray.get(index).getAsJsonObject();
                comment.dataSetter(jsonObject);
                ContentValues mCommentValues = new ContentValues();
                mCommentValues.put("entryid", comment.getEntryID());
                mCommentValues.put("moduleid", comment.getModuleID());
                mCommentValues.put("broadcastid", comment.getBroadcastID());
                mCommentValues.put("employeeid", comment.getEmployeeID());
                mCommentValues.put("comment", comment.getComment());
                mCommentValues.put("createdat", comment.getCreatedAt());
                mCommentValues.put("employeename", comment.getEmployeeName());
                mCommentValues.put("employeeprofilepictureurl", comment.getEmployeeProfilePictureURL());

                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Comment_Columns.CONTENT_URI, mCommentValues);
            }
        }
        return mValue;
    }

    /**
     * Reads the meta object of a full response and rebuilds the module's tags from it; without
     * meta, the error is printed and the stored tags are left untouched.
     */
    public static void parseDataForTags(JSONObject mResponse, String mAppModuleId) {
        try {
            JSONObject meta = mResponse.getJSONObject("meta");
            parseDataForTags(meta, mAppModuleId, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Rebuilds the module's tag tree. All tag rows of the module are deleted first; then each
     * top-level tag is inserted with parent 0, its children with their ParentTagID, and deeper
     * levels through parseChildInnerLoop. Because the delete comes first, a meta object without
     * Tags leaves the module with no tags.
     */
    public static void parseDataForTags(JSONObject meta, String mModuleId, String broadcastId) {
        try {
            ApplicationLoader.getApplication().getApplicationContext().getContentResolver().delete(DBConstant.Mobcast_Tag_Columns.CONTENT_URI, DBConstant.Mobcast_Tag_Columns._mobcast_tag_module_id + "=?", new String[]{mModuleId});
            JSONArray mKeyword = meta.getJSONArray("Tags");
            for (int k = 0; k < mKeyword.length(); k++) {
                JSONObject jsonObject2 = mKeyword.getJSONObject(k);
                ContentValues values = new ContentValues();
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_module_id, mModuleId);
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_id, jsonObject2.getString("TagID"));
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_name, jsonObject2.getString("TagName"));
                // Parent 0 separates top-level tags from children, which store the ParentTagID
                // sent with them.
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_parent_id, "0");
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_priority, jsonObject2.getString("Priority"));
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_Tag_Columns.CONTENT_URI, values);

                try {
                    if (jsonObject2.has("Children")) {
                        // Children may be absent, empty or JSON null, so the text of the value is
                        // checked against empty and null before it is read as an array. An error
                        // in one tag's children is logged, and the next top-level tag still runs.
                        String series_val = "" + jsonObject2.get("Children");
                        if (!series_val.equalsIgnoreCase("") && !series_val.equalsIgnoreCase("null")) {
                            JSONArray mChild = jsonObject2.getJSONArray("Children");
                            for (int l = 0; l < mChild.length(); l++) {
                                JSONObject jsonObject3 = mChild.getJSONObject(l);
                                values = new ContentValues();
                                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_module_id, mModuleId);
                                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_id, jsonObject3.getString("TagID"));
                                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_name, jsonObject3.getString("TagName"));
                                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_parent_id, jsonObject3.getString("ParentTagID"));
                                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_priority, jsonObject3.getString("Priority"));
                                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_Tag_Columns.CONTENT_URI, values);
                                try {
                                    if (jsonObject3.has("Children")) {
                                        String nas_val = "" + jsonObject3.get("Children");
                                        if (!TextUtils.isEmpty(nas_val)) {
                                            if (!nas_val.equalsIgnoreCase("null")) {
                                                JSONArray mChildInner = jsonObject3.getJSONArray("Children");
                                                // Grandchildren and everything below are handed to
                                                // the recursive method.
                                                parseChildInnerLoop(mChildInner, mModuleId);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    FileLog.e(TAG, ex);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    FileLog.e(TAG, ex);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }

    }

    /*Its a Recursive function to parse json data upto unlimited depth*/
    public static void parseChildInnerLoop(JSONArray mChildInner, String mModuleId) {
        try {
            for (int y = 0; y < mChildInner.length(); y++) {
                JSONObject jsonObject3 = mChildInner.getJSONObject(y);
                ContentValues values = new ContentValues();
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_module_id, mModuleId);
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_id, jsonObject3.getString("TagID"));
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_name, jsonObject3.getString("TagName"));
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_parent_id, jsonObject3.getString("ParentTagID"));
                values.put(DBConstant.Mobcast_Tag_Columns._mobcast_tag_priority, jsonObject3.getString("Priority"));
                ApplicationLoader.getApplication().getApplicationContext().getContentResolver().insert(DBConstant.Mobcast_Tag_Columns.CONTENT_URI, values);
                try {
                    // A tag without a Children array, or with a null one, makes getJSONArray
                    // throw; the empty catch simply ends that branch.
                    JSONArray mSubChild = jsonObject3.getJSONArray("Children");
                    parseChildInnerLoop(mSubChild, mModuleId);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            try {
                FileLog.e(TAG, ex);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    /**
     * Scans AdvancedConfigurations and adds module-specific columns to values according to each
     * ConfigurationType: content-expiry, content-sharing, comment-settings or content-action-url.
     * mModuleNameFromId picks the columns and is compared ignoring case. The same values object is
     * returned, even when an error stops the scan; columns added before the error stay.
     */
    public static ContentValues addExpiryToContent(ContentValues values, JSONObject object, String mModuleNameFromId) {
        try {
            JSONObject mConfig, mConfig1;
            try {
                // An absent or null AdvancedConfigurations adds nothing.
                if (object.has("AdvancedConfigurations") && !object.isNull("AdvancedConfigurations")) {
                    JSONArray mJsonArray = object.getJSONArray("AdvancedConfigurations");
                    // If two entries share a type, the later one wins, because put replaces an
                    // existing key.
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        mConfig1 = mJsonArray.getJSONObject(i);
                        // ConfigurationID is a nested object holding the type and, for links, the
                        // name; the value itself sits on the outer entry.
                        mConfig = mConfig1.getJSONObject("ConfigurationID");
                        if (mConfig.getString("ConfigurationType").equalsIgnoreCase("content-expiry")) {
                            // Expiry text is turned into milliseconds by Utilities.getMilliSecond.
                            // Only mobcast, Recruitment, training, event, conference and Award
                            // have an expiry column, and Award writes the literal column
                            // _contentexpiry.
                            String mConfigValue = mJsonArray.getJSONObject(i).getString("ConfigurationValue");
                            if (!TextUtils.isEmpty(mConfigValue)) {
                                if (mModuleNameFromId.equalsIgnoreCase("mobcast")) {
                                    values.put(DBConstant.Mobcast_Columns._mobcast_time_formatted, Utilities.getMilliSecond(mConfigValue));

                                } else if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_time_formatted, Utilities.getMilliSecond(mConfigValue));

                                } else if (mModuleNameFromId.equalsIgnoreCase("training")) {
                                    values.put(DBConstant.Training_Columns._training_time_formatted, Utilities.getMilliSecond(mConfigValue));

                                } else if (mModuleNameFromId.equalsIgnoreCase("event")) {
                                    values.put(DBConstant.Event_Columns._event_expiry_date_formatted, Utilities.getMilliSecond(mConfigValue));

                                } else if (mModuleNameFromId.equalsIgnoreCase("conference")) {
                                    values.put(DBConstant.Conference_Columns._conference_expiry_date_formatted, Utilities.getMilliSecond(mConfigValue));

                                } else if (mModuleNameFromId.equalsIgnoreCase("Award")) {
                                    values.put("_contentexpiry", Utilities.getMilliSecond(mConfigValue));

                                }
                            }
                        } else if (mConfig.getString("ConfigurationType").equalsIgnoreCase("content-sharing")) {
                            // Sharing applies only to Recruitment; an empty value stores false as
                            // text.
                            String mConfigValue = mJsonArray.getJSONObject(i).getString("ConfigurationValue");
                            if (!TextUtils.isEmpty(mConfigValue)) {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_is_sharing_enable, mConfigValue);
                                }
                            } else {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_is_sharing_enable, String.valueOf(false));
                                }
                            }
                        } else if (mConfig.getString("ConfigurationType").equalsIgnoreCase("comment-settings")) {
                            // Comment settings apply only to mobcast; an empty value adds nothing.
                            String mConfigValue = mJsonArray.getJSONObject(i).getString("ConfigurationValue");
                            if (!TextUtils.isEmpty(mConfigValue)) {
                                if (mModuleNameFromId.equalsIgnoreCase("mobcast")) {
                                    values.put(Mobcast_Columns._mobcast_is_comment, mConfigValue);
                                }
                            }
                        } else if (mConfig.getString("ConfigurationType").equalsIgnoreCase("content-action-url")) {
                            // For an action URL, Recruitment gets its own link name and link
                            // columns, and every other module name gets the mobcast ones. An empty
                            // name or value is stored as empty, so an entry of this type always
                            // overwrites a link already put in values.
                            String mLinkName = mConfig.getString("ConfigurationName");
                            if (!TextUtils.isEmpty(mLinkName)) {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_link_name, mLinkName);
                                } else {
                                    values.put(Mobcast_Columns._mobcast_link_name, mLinkName);
                                }
                            } else {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_link_name, "");


                                } else {
                                    values.put(Mobcast_Columns._mobcast_link_name, "");
                                }
                            }
                            // The link value is read from the outer entry, as for the other
                            // configuration types.
                            String mConfigValue = mJsonArray.getJSONObject(i).getString("ConfigurationValue");
                            if (!TextUtils.isEmpty(mConfigValue)) {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_link, mConfigValue);
                                } else {
                                    values.put(Mobcast_Columns._mobcast_link, mConfigValue);
                                }
                            } else {
                                if (mModuleNameFromId.equalsIgnoreCase("Recruitment")) {
                                    values.put(Recruitment_Columns._recruitment_link, "");


                                } else {
                                    values.put(Mobcast_Columns._mobcast_link, "");
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return values;
    }

    /*
    Returns the newest (descending) or oldest (ascending) unix timestamp stored for the module,
    formatted as "/<timestamp>/newer" or "/<timestamp>/older"; empty if nothing is stored.
     */
    public static String getLatestUnixTimestamp(String mAppModuleId, boolean isDecending) {
        String unixTimeStamp = "";
        int appModuleId = 0;
        try {
            // A module id that is not an int returns the empty string without any query.
            appModuleId = Integer.parseInt(mAppModuleId);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
            return unixTimeStamp;
        }
        // The local module name picks the table, and Announcement reads the mobcast table. A name
        // other than the six handled leaves the cursor null, and the result is the empty string.
        String mModuleName = Utilities.getLocalModuleNameFromId(appModuleId);

        Cursor cursor = null;
        if (mModuleName.equalsIgnoreCase("Announcement")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Mobcast_Columns.CONTENT_URI,
                    new String[]{DBConstant.Mobcast_Columns._mobcast_unix_timestamp},
                    DBConstant.Mobcast_Columns._mobcast_module_id + "=?",
                    new String[]{mAppModuleId},
                    DBConstant.Mobcast_Columns._mobcast_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            // The first row after sorting by the timestamp column is taken: with 100 and 250
            // stored, descending gives 250 and ascending gives 100.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(DBConstant.Mobcast_Columns._mobcast_unix_timestamp));
            }
        } else if (mModuleName.equalsIgnoreCase("TargetedNotification")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(Target_Columns.CONTENT_URI,
                    new String[]{Target_Columns._target_unix_timestamp},
                    Target_Columns._target_module_id + "=?",
                    new String[]{mAppModuleId},
                    Target_Columns._target_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(Target_Columns._target_unix_timestamp));
            }
        } else if (mModuleName.equalsIgnoreCase("Course")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(Training_Columns.CONTENT_URI,
                    new String[]{Training_Columns._training_unix_timestamp},
                    Training_Columns._training_module_id + "=?",
                    new String[]{mAppModuleId},
                    Training_Columns._training_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(Training_Columns._training_unix_timestamp));
            }
        } else if (mModuleName.equalsIgnoreCase("Event")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Event_Columns.CONTENT_URI,
                    new String[]{DBConstant.Event_Columns._event_unix_timestamp},
                    DBConstant.Event_Columns._event_module_id + "=?",
                    new String[]{mAppModuleId},
                    DBConstant.Event_Columns._event_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(DBConstant.Event_Columns._event_unix_timestamp));
            }
        } else if (mModuleName.equalsIgnoreCase("Recruitment")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(Recruitment_Columns.CONTENT_URI,
                    new String[]{Recruitment_Columns._recruitment_unix_timestamp},
                    Recruitment_Columns._recruitment_module_id + "=?",
                    new String[]{mAppModuleId},
                    Recruitment_Columns._recruitment_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(Recruitment_Columns._recruitment_unix_timestamp));
            }
        } else if (mModuleName.equalsIgnoreCase("Conference")) {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(Conference_Columns.CONTENT_URI,
                    new String[]{Conference_Columns._conference_unix_timestamp},
                    Conference_Columns._conference_module_id + "=?",
                    new String[]{mAppModuleId},
                    Conference_Columns._conference_unix_timestamp + ((isDecending) ? " DESC" : " ASC"));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                unixTimeStamp = cursor.getString(cursor.getColumnIndex(Conference_Columns._conference_unix_timestamp));
            }
        }
        // The cursor is closed once here, whichever table it came from.
        if (cursor != null) {
            cursor.close();
        }


        // For example, 250 read descending gives /250/newer and 100 read ascending gives
        // /100/older; an empty timestamp stays empty, with no suffix.
        if (!TextUtils.isEmpty(unixTimeStamp)) {
            if (isDecending) {
                unixTimeStamp = "/" + unixTimeStamp + "/newer";
            } else {
                unixTimeStamp = "/" + unixTimeStamp + "/older";
            }
        }
        return unixTimeStamp;
    }

    /**
     * Reads meta, then Decline, then Reasons, and stores the array as comma-separated text in
     * preferences: ["Busy","Travelling"] becomes Busy,Travelling. A missing level is logged, and
     * the stored value is left as it was.
     */
    public static void saveEventDeclineReason(JSONObject response) {
        try {
            JSONObject mMetaObject = response.getJSONObject("meta");
            JSONObject mDeclineObject = mMetaObject.getJSONObject("Decline");
            JSONArray mReasonsArray = mDeclineObject.getJSONArray("Reasons");
            ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(mReasonsArray.toString().replace("\"", "").replace("[", "").replace("]", "").toString());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Maps a status code to the task's three flags and writes them for the task id. Status 1 gives
     * submitted and completed but not approved, 2 sets all three true, and 3 or any other code
     * leaves all three false. Flags are stored as the text true or false.
     */
    public static void updateActionsInTodoTask(Context context, String mModuleId, String mBroadCastID, String status) {
        try {
            FileLog.e(TAG, mModuleId + mBroadCastID + status + " >>>> TODO updateActionsInTodoTask");
            boolean isApprove = false, isComplete = false, isSubmit = false;
            if (status.equalsIgnoreCase("1")) {
                isSubmit = true;
                isComplete = true;
                isApprove = false;
            } else if (status.equalsIgnoreCase("2")) {
                isSubmit = true;
                isComplete = true;
                isApprove = true;
            } else if (status.equalsIgnoreCase("3")) {
                isSubmit = false;
                isComplete = false;
                isApprove = false;
            }
            ContentValues values = new ContentValues();

            values.put(Task_Columns._isapproved, String.valueOf(isApprove));
            values.put(Task_Columns._iscompleted, String.valueOf(isComplete));
            values.put(Task_Columns._issubmitted, String.valueOf(isSubmit));
            values.put(Task_Columns._taskid, String.valueOf(mBroadCastID));
            // The write goes through DatabaseManager.insertIntoDatabase with the task's content
            // URI, the flag values and the task id in the task id column.
            DatabaseManager.getInstance().insertIntoDatabase(context, context.getContentResolver(), Task_Columns.CONTENT_URI, values, false, "", null);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Looks up the broadcast row for a module id and broadcast id, and returns its linked
     * broadcast, module id, group id, tag id and group type, in that order. If any argument is
     * empty, no row matches, or the query fails, the defaults come back: four empty strings and 0
     * for group type.
     */
    public static String[] retriveDependentBroadcastId(Context context, String mAppModuleId, String mBroadCastID, String mLinkedID) {
        String[] enabledBroadcastIDArray = new String[]{"", "", "", "", "0"};
        try {
            if (!TextUtils.isEmpty(mAppModuleId) && !TextUtils.isEmpty(mBroadCastID) && !TextUtils.isEmpty(mLinkedID)) {
                String linkedModuleID = mAppModuleId, linkedBroadcastID = mBroadCastID;
                String whereclause = DBConstant.Broadcast_Columns._moduleid + "=? AND " + DBConstant.Broadcast_Columns._broadcastid + "=?";
                String[] whereargs = new String[]{"" + linkedModuleID, "" + linkedBroadcastID};
                Uri URI = DBConstant.Broadcast_Columns.CONTENT_URI;
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(URI, null, whereclause, whereargs, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // Only the first matching row is read; the cursor is closed whether or not
                        // a row was found.
                        cursor.moveToFirst();
                        enabledBroadcastIDArray[0] = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._linkedbroadcast));
                        enabledBroadcastIDArray[1] = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._moduleid));
                        enabledBroadcastIDArray[2] = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._groupid));
                        enabledBroadcastIDArray[3] = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._tagid));
                        enabledBroadcastIDArray[4] = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._grouptype));
                    }
                    cursor.close();
                }
            }

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return enabledBroadcastIDArray;
    }

    /**
     * Checks whether the broadcast that a content item is linked to has been read. An empty link,
     * or one without a dash, counts as read. Otherwise the text is split on dashes into module id
     * and broadcast id, so 12-345 gives module 12 and broadcast 345, and the stored broadcast row
     * decides. The returned object gets title, type, linked broadcast, approval, module,
     * broadcast, group and tag set, as empty strings when no row was found.
     */
    public static DependentBroadcastID checkLinkedWithOther(Context context, String mLinkedID) {
        DependentBroadcastID dependentBroadcast = new DependentBroadcastID();
        String mTitle = "", mCategory = "", mLinkedBroadcastID = "", mIsApproved = "", mModuleID = "", mBroadcastID = "", mGroupID = "", mTagID = "";
        if (TextUtils.isEmpty(mLinkedID)) {
            dependentBroadcast.setRead(true);
        } else {
            // Only the first two dash-separated parts are used; 12-345-6 still looks up module 12
            // and broadcast 345.
            if (mLinkedID.contains("-")) {
                String[] moduleBroadcastID = mLinkedID.split("-");
                String mLinkedModuleID = moduleBroadcastID[0], mLinkedBroadcastID1 = moduleBroadcastID[1];
                String whereclause = DBConstant.Broadcast_Columns._moduleid + "=? AND " + DBConstant.Broadcast_Columns._broadcastid + "=?";
                String[] whereargs = new String[]{"" + mLinkedModuleID, "" + mLinkedBroadcastID1};
                Uri URI = DBConstant.Broadcast_Columns.CONTENT_URI;
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(URI, null, whereclause, whereargs, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        mModuleID = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._moduleid));
                        mBroadcastID = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._broadcastid));
                        mGroupID = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._groupid));
                        mTagID = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._tagid));
                        String isRead = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._isread));
                        mTitle = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._title));
                        mCategory = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._type));
                        mLinkedBroadcastID = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._linkedbroadcast));
                        mIsApproved = cursor.getString(cursor.getColumnIndex(DBConstant.Broadcast_Columns._isapproved));
                        dependentBroadcast.setCategory(mCategory);
                        // The read flag counts as true for the text true or 1, ignoring case; any
                        // other value means unread.
                        if (isRead.equalsIgnoreCase("true") || isRead.equalsIgnoreCase("1")) {
                            dependentBroadcast.setRead(true);
                        } else {
                            dependentBroadcast.setRead(false);
                        }
                    } else {
                        // No matching row, like a null cursor, is treated as unread.
                        dependentBroadcast.setRead(false);
                    }
                } else {
                    dependentBroadcast.setRead(false);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                dependentBroadcast.setRead(true);
            }
        }
        // These setters run on every path, so a link that is empty, has no dash or finds no row
        // yields empty strings for these fields.
        dependentBroadcast.setTitle(mTitle);
        dependentBroadcast.setType(mCategory);
        dependentBroadcast.setLinkedBroadcastID(mLinkedBroadcastID);
        dependentBroadcast.setIsApproved(mIsApproved);
        dependentBroadcast.setModuleID(mModuleID);
        dependentBroadcast.setBroadcastID(mBroadcastID);
        dependentBroadcast.setGroupID(mGroupID);
        dependentBroadcast.setTagID(mTagID);
        return dependentBroadcast;
    }
}
