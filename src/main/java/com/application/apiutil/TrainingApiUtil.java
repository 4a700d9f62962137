/*
 * Pulls training course posts for one module from a remote API, one page at a time on background
 * threads, and copies each new course into local content-provider tables: the course row, its
 * files, its quiz questions with answer options, and its feedback entries. A preference keyed per
 * module and per user acts as a completion flag. A pull runs only while that flag is empty. The
 * flag is set to "true" when a request fails or a page has no items, and cleared after a non-empty
 * page. Each non-empty page starts a new pull for items older than its last item's timestamp, so
 * paging goes on until an empty or failed page. After each successful page, tags are parsed and
 * expired courses are deleted.
 */
package com.application.apiutil;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.application.preferences.UserPreferences;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.SwipeBackBaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; state shared between calls lives in user preferences and the content
 * provider, not in fields.
 */
public class TrainingApiUtil {

    /**
     * Used both as the log tag and as the prefix of the completion-flag preference key, so
     * changing it makes stored flags under the old key unreadable.
     */
    private static final String TAG = "TrainingApiUtil";

    /**
     * Entry point for a pull: an empty or null mUnixTimestamp fetches the newest page, otherwise
     * the page older than that timestamp. Returns at once, because the work runs on a new plain
     * Thread, and nothing reports back to the caller when it finishes.
     */
    public static void startBroadcastDataPullingInBackGround(final SwipeBackBaseActivity mActivity, final String mModuleId, final String mUnixTimestamp) {
        try {
            Thread mapUserThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The key is TAG + module id + user id, e.g. module "5" and user "42" give
                        // "TrainingApiUtil542". A non-empty value means pulling already finished
                        // for this module and user, so nothing is fetched.
                        String existsLocalData = UserPreferences.getPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId());
                        if (TextUtils.isEmpty(existsLocalData)) {
                            startProcessInThread(mActivity, mModuleId, mUnixTimestamp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mapUserThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page, inserts items not yet stored, then decides whether to chain the next page.
     * Any exception outside the inner per-section catches aborts the rest of the page, including
     * the tag parse, the expiry cleanup and the chaining, and leaves the flag unchanged.
     */
    private static void startProcessInThread(SwipeBackBaseActivity mActivity, String mModuleId, String mUnixTimestamp) {
        try {
            JSONObject mObject;
            JSONArray mJsonArray;
            // Ends up holding the timestamp of the last item in the data array. It stays null for
            // an empty page, which is what stops the paging.
            String lastPageUnixTimestamp = null;
            // The URL ends in module id and user id. With a timestamp such as "1700" it becomes
            // .../{module}/{user}/1700/older.
            String mTimeStampInterval = "https://training.example/api/broadcast/posts/" + mModuleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            if (!TextUtils.isEmpty(mUnixTimestamp)) {
                mTimeStampInterval += ("/" + mUnixTimestamp + "/older");
            }
            // 0 = GET
            String mResp = RetroFitClient.apiRequest(new OkHttpClient(), 0, mTimeStampInterval, new JSONObject(), TAG, null, null);
            // On an unsuccessful response the flag is set so no further pages are pulled, but the
            // body is still passed to the tag parser.
            if (!Utilities.isSuccessFromApi(mResp)) {
                UserPreferences.setPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId(), "true");
                ParseUtils.parseDataForTags(new JSONObject(mResp), mModuleId);
                return;
            }
            mObject = new JSONObject(mResp);
            // Feedback type settings from meta are saved on every successful page, overwriting the
            // stored value.
            if (mObject.has("meta")) {
                JSONObject mApplicationObject = mObject.getJSONObject("meta");
                if (mApplicationObject.has("FeedbackTypes")) {
                    JSONObject mSettingsObject = mApplicationObject.getJSONObject("FeedbackTypes");
                    ApplicationLoader.getInstance().getPreferences().setFeedbackTypes(mSettingsObject.toString());
                }
            }
            // A missing data array throws and aborts the page through the outer catch.
            mJsonArray = mObject.getJSONArray("data");

            Cursor mCursor;
            mCursor = null;
            String mDateDb;
            String mTimeDb;
            try {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mInnerObject = mJsonArray.getJSONObject(i);
                String broadcastId = mInnerObject.getString("BroadcastID");
                // Updated before the existence check, so items that are already stored still move
                // the paging point forward.
                lastPageUnixTimestamp = mInnerObject.getString("UnixTimestamp");

                // The previous iteration's cursor is closed before it is reassigned; the finally
                // block closes the last one.
                if (mCursor != null) {
                    mCursor.close();
                }
                mCursor = mActivity.getContentResolver().query(DBConstant.Training_Columns.CONTENT_URI, null, "_training_id=? AND _training_module_id=?",
                        new String[]{broadcastId, mModuleId}, "_training_id DESC");
                // Only items with no row for this course and module are inserted. Existing rows
                // are left as they are, not updated, so server-side changes to stored items are
                // not picked up here.
                if (mCursor == null || mCursor.getCount() <= 0) {
                    mDateDb = mInnerObject.getString("SentDate");
                    mTimeDb = mInnerObject.getString("SentTime");

                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("_training_id", broadcastId);
                    mContentValues.put("_training_title", mInnerObject.getString("Title"));
                    mContentValues.put("_training_by", mInnerObject.getString("By"));
                    mContentValues.put("_training_desc", mInnerObject.getString("Description"));
                    mContentValues.put("_training_view_count", mInnerObject.getString("ViewCount"));
                    mContentValues.put("_training_seen_no", mInnerObject.getString("LikeCount"));
                    mContentValues.put("_training_date", mDateDb);
                    mContentValues.put("_training_time", mTimeDb);
                    // Sent date and time are combined into a millisecond value, kept alongside the
                    // raw strings.
                    mContentValues.put("_training_date_formatted", Utilities.getMilliSecond(mDateDb, mTimeDb));
                    mContentValues.put("_training_type", "course");

                    mContentValues.put("_training_attempt_limit", mInnerObject.getString("AttemptLimit"));
                    mContentValues.put("_training_attempt_count", mInnerObject.getString("AttemptCount"));
                    mContentValues.put("_training_is_read", mInnerObject.getString("IsRead"));
                    mContentValues.put("_training_is_like", mInnerObject.getString("IsLiked"));
                    mContentValues.put("_training_is_sharing", mInnerObject.getString("IsSharing"));
                    mContentValues.put("_training_is_downloadable", mInnerObject.getString("IsDownloadable"));

                    mContentValues.put("_training_unix_timestamp", lastPageUnixTimestamp);
                    mContentValues.put("_training_module_id", mModuleId);

                    // TagID is optional; a missing key is only logged and the column is left
                    // unset.
                    try {
                        mContentValues.put("_training_tag_id", mInnerObject.getString("TagID"));
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    // Adds the expiry column when the item has a content-expiry configuration, so
                    // it has to run before the insert below.
                    mContentValues = addExpiryToContent(mContentValues, mInnerObject);
                    // The parent row goes in before its files, questions and feedback, so a later
                    // section failing leaves this row in place.
                    mActivity.getContentResolver().insert(DBConstant.Training_Columns.CONTENT_URI, mContentValues);
                    String mediaType = "course";
                    Utilities.getMediaType(mediaType);

                    // A broken file entry stops reading further files but not the rest of the item
                    try {
                        JSONArray mFileInfoArray = mInnerObject.getJSONArray("FileInfo");
                        for (int k = 0; k < mFileInfoArray.length(); k++) {
                            JSONObject mFileInfoObject = mFileInfoArray.getJSONObject(k);
                            ContentValues mFileContentValues = new ContentValues();
                            String fileLinkThumbnail = mFileInfoObject.getString("ThumbnailURL");
                            String fileLink = mFileInfoObject.getString("RemoteURL");
                            String fileName = Utilities.getFileName(fileLink);
                            String fileType = mFileInfoObject.getString("Type");
                            int mTypeMedia = Utilities.getMediaType(fileType);
                            String mThumbNailFilePath = Utilities.getFilePath(mTypeMedia, true, Utilities.getFileName(fileLinkThumbnail));
                            // For media type 9 with a link containing "youtube", the thumbnail
                            // file name comes from the YouTube-specific helper instead of the
                            // generic one.
                            if (mTypeMedia == 9 && fileLink.contains("youtube")) {
                                mThumbNailFilePath = Utilities.getFilePath(mTypeMedia, true, Utilities.getFileNameYouTubeThumnail(fileLinkThumbnail));
                            }
                            mFileContentValues.put("_training_id", broadcastId);
                            mFileContentValues.put("_training_file_link", fileLink);
                            mFileContentValues.put("_training_file_id", mFileInfoObject.getString("FileID"));
                            mFileContentValues.put("_training_file_type", mFileInfoObject.getString("Type"));
                            mFileContentValues.put("_training_file_size", mFileInfoObject.getString("Size"));
                            // The local file path uses the type derived from the URL, while the
                            // thumbnail path above uses the declared Type field.
                            mFileContentValues.put("_training_file_path", Utilities.getFilePath(Utilities.getFileTypeFromURL_(fileLink), false, fileName));
                            mFileContentValues.put("_training_file_duration", mFileInfoObject.getString("Duration"));
                            mFileContentValues.put("_training_file_pages", Utilities.getFileMetaData(mTypeMedia, mFileInfoObject.getString("PageCount")));
                            mFileContentValues.put("_training_file_name", mFileInfoObject.getString("Name"));
                            mFileContentValues.put("_training_file_thumbnail_link", fileLinkThumbnail);
                            mFileContentValues.put("_training_file_thumbnail_path", mThumbNailFilePath);
                            mFileContentValues.put("_training_file_is_default", "true");
                            mFileContentValues.put("_training_file_module_id", mModuleId);
                            mFileContentValues.put("_training_file_is_read", mFileInfoObject.getString("IsViewed"));
                            mActivity.getContentResolver().insert(DBConstant.Training_File_Columns.CONTENT_URI, mFileContentValues);
                        }
                    } catch (Exception e) {
                    }

                    // A broken question stops reading further questions but not the feedback
                    try {
                        JSONArray mQueArray = mInnerObject.getJSONArray("Questions");
                        for (int k = 0; k < mQueArray.length(); k++) {
                            JSONObject mQueObject = mQueArray.getJSONObject(k);
                            ContentValues mQueContentValues = new ContentValues();
                            String queId = mQueObject.getString("QuestionID");
                            mQueContentValues.put("_training_quiz_id", broadcastId);
                            mQueContentValues.put("_training_quiz_queid", queId);
                            // The suffix keeps quiz and feedback rows with the same ID distinct in
                            // the shared quiz table, e.g. question 12 becomes "12-quiz" and
                            // feedback 12 becomes "12-feedback".
                            mQueContentValues.put("_training_quiz_unique_queid", queId + "-" + "quiz");
                            mQueContentValues.put("_training_type", "quiz");
                            mQueContentValues.put("_training_quiz_question", mQueObject.getString("Title"));
                            // Attempt limit, attempt count and passing points come from the parent
                            // item and are copied onto every question row.
                            mQueContentValues.put("_training_quiz_attempt", mInnerObject.getString("AttemptLimit"));
                            mQueContentValues.put("_training_quiz_attempt_count", mInnerObject.getString("AttemptCount"));
                            mQueContentValues.put("_training_quiz_order_id", mQueObject.getString("Order"));
                            mQueContentValues.put("_training_quiz_passing_points", mInnerObject.getString("PassingPoints"));
                            mQueContentValues.put("_training_quiz_question_points", mQueObject.getString("Points"));
                            mQueContentValues.put("_training_quiz_module_id", mModuleId);

                            // PointsScored may be absent; a missing key is only logged and the
                            // score column left unset.
                            try {
                                mQueContentValues.put("_training_quiz_score", mInnerObject.getString("PointsScored"));
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                            String mQuizDuration = mInnerObject.getString("TimeLimit");
                            // A literal "null" string (in any case) from the server is stored as
                            // "0"; any other value, including an empty one, is kept as is.
                            if (!TextUtils.isEmpty(mQuizDuration) && mQuizDuration.equalsIgnoreCase("null")) {
                                mQuizDuration = "0";
                            }
                            mQueContentValues.put("_training_quiz_duration", mQuizDuration);
                            JSONObject mTypeObject = mQueObject.getJSONObject("Type");
                            String queTypeId = mTypeObject.getString("TypeID");
                            mQueContentValues.put("_training_quiz_type_id", queTypeId);
                            mQueContentValues.put("_training_quiz_type_name", mTypeObject.getString("Name"));
                            mQueContentValues.put("_training_quiz_type_element", mTypeObject.getString("Element"));
                            mQueContentValues.put("_training_min", mTypeObject.getString("MinValue"));
                            mQueContentValues.put("_training_max", mTypeObject.getString("MaxValue"));
                            List<String> mCorrectAnswerList = new ArrayList<>();
                            // Types 6 and 7 carry an answer array stored as separate option rows.
                            // Other types store the raw Answers value on the question row itself.
                            if (queTypeId.equalsIgnoreCase("6") || queTypeId.equalsIgnoreCase("7")) {
                                if (queTypeId.equalsIgnoreCase("6") || queTypeId.equalsIgnoreCase("7")) {
                                    JSONArray mAnsArray = mQueObject.getJSONArray("Answers");
                                    for (int s = 0; s < mAnsArray.length(); s++) {
                                        JSONObject mAnsObject = mAnsArray.getJSONObject(s);
                                        ContentValues mAnsContentValues = new ContentValues();
                                        String ansId = mAnsObject.getString("AnswerID");
                                        mAnsContentValues.put("_training_id", broadcastId);
                                        mAnsContentValues.put("_training_option_id", ansId);
                                        mAnsContentValues.put("_training_option_queid", queId);
                                        mAnsContentValues.put("_training_option_unique_queid", ansId + "-quiz");
                                        mAnsContentValues.put("_training_type", "quiz");
                                        mAnsContentValues.put("_training_option_option", mAnsObject.getString("Title"));
                                        mAnsContentValues.put("_training_option_module_id", mModuleId);
                                        // IsCorrect is compared as text; only "true" in any letter
                                        // case counts as correct.
                                        if (Boolean.parseBoolean(mAnsObject.getString("IsCorrect"))) {
                                            mCorrectAnswerList.add(ansId);
                                        }
                                        mActivity.getContentResolver().insert(DBConstant.Training_Option_Columns.CONTENT_URI, mAnsContentValues);
                                    }
                                }
                            } else {
                                mQueContentValues.put("_training_quiz_answer", mQueObject.getString("Answers"));
                            }
                            // Correct option IDs are joined with commas, e.g. answers 11
                            // (correct), 12 and 13 (correct) give "11,13". When none are correct
                            // the column stays unset.
                            if (mCorrectAnswerList.size() > 0) {
                                mQueContentValues.put("_training_correct_option", StringUtils.join(mCorrectAnswerList, ","));
                            }
                            // Options are inserted before this question row, so an exception in
                            // the option loop leaves earlier options stored without their
                            // question.
                            Uri mUriQui = mActivity.getContentResolver().insert(DBConstant.Training_Quiz_Columns.CONTENT_URI, mQueContentValues);
                            Utilities.checkWhetherInsertedOrNot(TAG, mUriQui);
                        }
                    } catch (Exception e) {
                    }

                    // Feedback is optional; a broken entry stops reading further feedback
                    try {
                        JSONArray mFeedBackArray = mInnerObject.getJSONArray("Feedback");
                        for (int k = 0; k < mFeedBackArray.length(); k++) {
                            JSONObject mQueObject = mFeedBackArray.getJSONObject(k);
                            ContentValues mFeedBackContentValues = new ContentValues();
                            String queId = mQueObject.getString("FeedbackID");
                            mFeedBackContentValues.put("_training_quiz_id", broadcastId);
                            mFeedBackContentValues.put("_training_quiz_queid", queId);
                            mFeedBackContentValues.put("_training_quiz_unique_queid", queId + "-" + "feedback");
                            mFeedBackContentValues.put("_training_type", "feedback");
                            mFeedBackContentValues.put("_training_quiz_question", mQueObject.getString("Title"));
                            // Any IsOptional value other than "true" in any case is stored as "0".
                            mFeedBackContentValues.put("_training_is_optional", mQueObject.getString("IsOptional").equalsIgnoreCase("true") ? "1" : "0");
                            mFeedBackContentValues.put("_training_quiz_attempt_count", mQueObject.getString("AttemptCount"));
                            mFeedBackContentValues.put("_training_quiz_order_id", mQueObject.getString("Order"));
                            mFeedBackContentValues.put("_training_quiz_module_id", mModuleId);

                            JSONObject mTypeObject = mQueObject.getJSONObject("Type");
                            String queTypeId = mTypeObject.getString("TypeID");
                            mFeedBackContentValues.put("_training_quiz_type_id", queTypeId);
                            mFeedBackContentValues.put("_training_quiz_type_name", mTypeObject.getString("Name"));
                            mFeedBackContentValues.put("_training_quiz_type_element", mTypeObject.getString("Element"));
                            mFeedBackContentValues.put("_training_min", mTypeObject.getString("MinValue"));
                            mFeedBackContentValues.put("_training_max", mTypeObject.getString("MaxValue"));

                            // Feedback options for types 6 and 7 are stored like quiz options but
                            // without tracking correct answers; other types store no answer data.
                            if (queTypeId.equalsIgnoreCase("6") || queTypeId.equalsIgnoreCase("7")) {
                                JSONArray mAnsArray = mQueObject.getJSONArray("Answers");
                                for (int s = 0; s < mAnsArray.length(); s++) {
                                    JSONObject mAnsObject = mAnsArray.getJSONObject(s);
                                    ContentValues mAnsContentValues = new ContentValues();
                                    String ansId = mAnsObject.getString("AnswerID");
                                    mAnsContentValues.put("_training_id", broadcastId);
                                    mAnsContentValues.put("_training_option_id", ansId);
                                    mAnsContentValues.put("_training_option_queid", queId);
                                    mAnsContentValues.put("_training_option_unique_queid", ansId + "-feedback");
                                    mAnsContentValues.put("_training_type", "feedback");
                                    mAnsContentValues.put("_training_option_option", mAnsObject.getString("Title"));
                                    mAnsContentValues.put("_training_option_module_id", mModuleId);
                                    mActivity.getContentResolver().insert(DBConstant.Training_Option_Columns.CONTENT_URI, mAnsContentValues);
                                }
                            }
                            Uri mUriQui = mActivity.getContentResolver().insert(DBConstant.Training_Quiz_Columns.CONTENT_URI, mFeedBackContentValues);
                            Utilities.checkWhetherInsertedOrNot(TAG, mUriQui);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
            // Reached only when the whole page was inserted without an uncaught error.
            ParseUtils.parseDataForTags(mObject, mModuleId);
            // Cleanup runs after the inserts, so an item from this page whose expiry has already
            // passed is deleted in the same pass.
            checkExpiredTrainingAndDeleteFromDB(mActivity);
            if (!TextUtils.isEmpty(lastPageUnixTimestamp)) {
                // Chains the next older page on a new thread. The flag is then cleared rather than
                // set, so that chain keeps going until an empty or failed page sets it.
                startBroadcastDataPullingInBackGround(mActivity, mModuleId, lastPageUnixTimestamp);
                UserPreferences.setPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId(), "");
            } else {
                // An empty page marks pulling as finished for this module and user.
                UserPreferences.setPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId(), "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans AdvancedConfigurations for the first entry whose ConfigurationType is "content-expiry"
     * in any case and stores its value, as milliseconds, in the expiry column. It stops at that
     * first match even if the value is empty. A missing array or key is only logged, leaving the
     * values unchanged, and the same object passed in is returned.
     */
    private static ContentValues addExpiryToContent(ContentValues mContentValues, JSONObject mInnerObject) {
        try {
            JSONArray mAdvancedConfigurationArray = mInnerObject.getJSONArray("AdvancedConfigurations");
            for (int j = 0; j < mAdvancedConfigurationArray.length(); j++) {
                if (mAdvancedConfigurationArray.getJSONObject(j).getJSONObject("ConfigurationID").getString("ConfigurationType").equalsIgnoreCase("content-expiry")) {
                    String mDate = mAdvancedConfigurationArray.getJSONObject(j).getString("ConfigurationValue");
                    if (!TextUtils.isEmpty(mDate)) {
                        mContentValues.put("_training_time_formatted", Utilities.getMilliSecond(mDate));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return mContentValues;
    }

    /**
     * Deletes training entries whose expiry time has passed.
     */
    private static void checkExpiredTrainingAndDeleteFromDB(SwipeBackBaseActivity mActivity) {
        long mCurrentTime = System.currentTimeMillis();
        // Only course rows are removed, those whose expiry millisecond value is below now. File,
        // quiz and option rows for those courses are not touched by this call.
        mActivity.getContentResolver().delete(DBConstant.Training_Columns.CONTENT_URI, "_training_time_formatted<?", new String[]{String.valueOf(mCurrentTime)});
    }
}
