/*
 * Pulls a module's broadcast posts for the current user from the broadcast API, page by page, and
 * stores them through the app's content provider. The public entry point starts a background
 * thread that only fetches when a per-module, per-user preference flag is empty. The worker saves
 * each broadcast row, with its comments and advanced settings merged in, plus either quiz/feedback
 * question rows or attached-file rows. It then parses tags, deletes expired broadcasts, and either
 * chains a pull of the next older page from the last entry's timestamp or sets the flag to "true"
 * so later calls do nothing.
 */
package com.application.apiutil;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.application.beans.MobcastComment;
import com.application.preferences.UserPreferences;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.SwipeBackBaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobcastApiUtil {

    /**
     * Besides logging, this prefixes the preference key that gates pulling, so renaming the class
     * changes the key and resets every stored flag.
     */
    private final static String TAG = MobcastApiUtil.class.getSimpleName();

    /**
     * Returns at once; all work happens on a new thread. An empty or absent timestamp fetches the
     * newest page, and a non-empty one fetches posts older than it.
     */
    public static void startBroadcastDataPullingInBackGround(final SwipeBackBaseActivity mActivity, final String mModuleId, final String mUnixTimestamp) {
        try {
            Thread bThread = new Thread() {
                public void run() {
                    super.run();
                    try {
                        // The key joins the class name, module id and user id, so each module and
                        // user pair has its own stop flag.
                        String sid = TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId();
                        String pref = UserPreferences.getPreferences(mActivity, sid);

                        // A non-empty value, "true" in the shown code, means an earlier pull
                        // reached the end or got a failed response, so nothing is fetched.
                        if (TextUtils.isEmpty(pref))
                            startProcessInThread(mActivity, mModuleId, mUnixTimestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread, which is the background thread from the entry point. A network
     * or parse failure before the response is read returns without touching the flag, so a later
     * call can retry. A failed API response sets the flag instead.
     */
    private static void startProcessInThread(SwipeBackBaseActivity mActivity, String mModuleId, String mUnixTimestamp) {
        JSONObject jsonObject;
        try {
            // For module "5", user "42" and timestamp "123", the URL is
            // ".../posts/5/42/123/older"; with no timestamp it ends at ".../5/42".
            String url = "https://broadcast.example/api/broadcast/posts/" + mModuleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            if (!TextUtils.isEmpty(mUnixTimestamp)) {
                url += "/" + mUnixTimestamp + "/older";
            }
            OkHttpClient httpClient = new OkHttpClient();
            String response = RetroFitClient.apiRequest(httpClient, 0, url, new JSONObject(), TAG, null, null);

            // Setting the flag here stops every later pull for this module and user, not just this
            // page.
            if(!Utilities.isSuccessFromApi(response)) {
                String sid = TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId();
                UserPreferences.setPreferences(mActivity, sid, "true");
                return;
            }

            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Any missing required key in any entry throws to the outer catch. That abandons the
            // rest of the page, the tag parsing, the expiry purge and the flag update, but keeps
            // the rows already inserted.
            JSONArray jsonArraymobcast = jsonObject.getJSONArray("data");
            String timeStamp = null;
            for (int i = 0; i < jsonArraymobcast.length(); i++) {
                JSONObject jsonObjectMobcast = jsonArraymobcast.getJSONObject(i);
                String broadcastId = jsonObjectMobcast.getString("BroadcastID");
                String contentType = jsonObjectMobcast.getString("Type");
                String sentDate = jsonObjectMobcast.getString("SentDate");
                String sentTime = jsonObjectMobcast.getString("SentTime");

                // Overwritten on every pass, so after the loop it holds the last entry's
                // timestamp, which is the cursor for the next older page. If "data" is empty it
                // stays null.
                timeStamp = jsonObjectMobcast.getString("UnixTimestamp");

                ContentValues contentValues = new ContentValues();
                contentValues.put("_mobcast_id", broadcastId);
                contentValues.put("_mobcast_title", jsonObjectMobcast.getString("Title"));
                contentValues.put("_mobcast_by", jsonObjectMobcast.getString("By"));
                contentValues.put("_mobcast_desc", jsonObjectMobcast.getString("Description"));
                contentValues.put("_mobcast_view_count", jsonObjectMobcast.getString("ViewCount"));
                contentValues.put("_mobcast_seen_no", jsonObjectMobcast.getString("LikeCount"));
                contentValues.put("_mobcast_date", sentDate);
                contentValues.put("_mobcast_time", sentTime);
                contentValues.put("_mobcast_date_formatted", Utilities.getMilliSecond(sentDate, sentTime));
                contentValues.put("_mobcast_type", contentType);
                contentValues.put("_mobcast_is_read", jsonObjectMobcast.getString("IsRead"));
                contentValues.put("_mobcast_is_like", jsonObjectMobcast.getString("IsLiked"));
                contentValues.put("_mobcast_is_sharing", jsonObjectMobcast.getString("IsSharing"));
                contentValues.put("_mobcast_is_downloadable", jsonObjectMobcast.getString("IsDownloadable"));
                contentValues.put("_mobcast_unix_timestamp", jsonObjectMobcast.getString("UnixTimestamp"));
                contentValues.put("_mobcast_module_id", mModuleId);

                // TagID is optional: if it is missing, the error is logged and the row is saved
                // without a tag id.
                try {
                    String tagId = jsonObjectMobcast.getString("TagID");
                    contentValues.put("_mobcast_tag_id", tagId);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                // Inserts this broadcast's comment rows right away, before the broadcast row
                // itself is inserted. Comment-parsing errors are not caught there and end the
                // page.
                contentValues = addLastComment(mActivity, contentValues, jsonObjectMobcast);
                // Must come after the IsSharing value is put, because a "content-sharing" setting
                // of true overwrites it; a false setting leaves the server's IsSharing value as it
                // was.
                contentValues = addExpiryToContent(contentValues, jsonObjectMobcast);

                // The insert result is only checked by the helper; the question or file rows below
                // are written whether or not this insert succeeded.
                Uri inserted = mActivity.getContentResolver().insert(DBConstant.Mobcast_Columns.CONTENT_URI, contentValues);
                Utilities.checkWhetherInsertedOrNot(TAG, inserted);

                int type = Utilities.getMediaType(contentType);
                // 10 = feedback, 11 = quiz, 8 = no attached files
                if(type == 10 || type == 11 || type == 8){
                    if(type == 11){
                        // The quiz array is required for type 11; if it is absent, the exception
                        // ends the whole page, unlike the file section below.
                        JSONArray jsonArrayFeedback = jsonObjectMobcast.getJSONArray("mobcastQuizInfo");
                        for(int j=0; j<jsonArrayFeedback.length(); j++) {
                            JSONObject jsonObjectFeedback = jsonArrayFeedback.getJSONObject(j);
                            ContentValues contentValuesFeedback = new ContentValues();
                            String feedbackId = jsonObjectFeedback.getString("mobcastQuizId");
                            String feedbackQueId = jsonObjectFeedback.getString("mobcastQuizQueId");

                            contentValuesFeedback.put("_mobcast_feedback_id", feedbackId);
                            contentValuesFeedback.put("_mobcast_feedback_queid", feedbackQueId);
                            contentValuesFeedback.put("_mobcast_feedback_type", jsonObjectFeedback.getString("mobcastQuizQueType"));
                            contentValuesFeedback.put("_mobcast_feedback_question", jsonObjectFeedback.getString("mobcastQuizQueTitle"));
                            contentValuesFeedback.put("_mobcast_correct_option", jsonObjectFeedback.getString("mobcastQuizCorrectAnswer"));
                            contentValuesFeedback.put("_mobcast_quiz_question_points", jsonObjectFeedback.getString("mobcastQuizScore"));
                            contentValuesFeedback.put("_mobcast_quiz_duration", jsonObjectFeedback.getString("mobcastQuizDuration"));
                            contentValuesFeedback.put("_mobcast_feedback_attempt", jsonObjectFeedback.getString("isSingleAttempt"));

                            contentValuesFeedback.put("_mobcast_feedback_option_1", jsonObjectFeedback.getString("mobcastQuizOption1"));
                            contentValuesFeedback.put("_mobcast_feedback_option_2", jsonObjectFeedback.getString("mobcastQuizOption2"));
                            contentValuesFeedback.put("_mobcast_feedback_option_3", jsonObjectFeedback.getString("mobcastQuizOption3"));
                            contentValuesFeedback.put("_mobcast_feedback_option_4", jsonObjectFeedback.getString("mobcastQuizOption4"));
                            contentValuesFeedback.put("_mobcast_feedback_option_5", jsonObjectFeedback.getString("mobcastQuizOption5"));
                            contentValuesFeedback.put("_mobcast_feedback_option_6", jsonObjectFeedback.getString("mobcastQuizOption6"));
                            contentValuesFeedback.put("_mobcast_feedback_option_7", jsonObjectFeedback.getString("mobcastQuizOption7"));

                            contentValuesFeedback.put("_mobcast_feedback_module_id", mModuleId);

                            mActivity.getContentResolver().insert(DBConstant.Mobcast_Feedback_Columns.CONTENT_URI, contentValuesFeedback);
                        }
                    }else if(type == 10){
                        // Feedback rows use the same columns as quiz rows but carry no correct
                        // option, points, duration or module id.
                        JSONArray jsonArrayFeedback = jsonObjectMobcast.getJSONArray("FeedbackInfo");
                        for(int j=0; j<jsonArrayFeedback.length(); j++) {
                            JSONObject jsonObjectFeedback = jsonArrayFeedback.getJSONObject(j);
                            ContentValues contentValuesFeedback = new ContentValues();
                            String feedbackId = jsonObjectFeedback.getString("FeedbackId");
                            String feedbackQueId = jsonObjectFeedback.getString("FeedbackQueId");

                            contentValuesFeedback.put("_mobcast_feedback_id", feedbackId);
                            contentValuesFeedback.put("_mobcast_feedback_queid", feedbackQueId);
                            contentValuesFeedback.put("_mobcast_feedback_type", jsonObjectFeedback.getString("FeedbackQueType"));
                            contentValuesFeedback.put("_mobcast_feedback_question", jsonObjectFeedback.getString("FeedbackQueTitle"));
                            contentValuesFeedback.put("_mobcast_feedback_attempt", jsonObjectFeedback.getString("isSingleAttempt"));

                            contentValuesFeedback.put("_mobcast_feedback_option_1", jsonObjectFeedback.getString("FeedbackOption1"));
                            contentValuesFeedback.put("_mobcast_feedback_option_2", jsonObjectFeedback.getString("FeedbackOption2"));
                            contentValuesFeedback.put("_mobcast_feedback_option_3", jsonObjectFeedback.getString("FeedbackOption3"));
                            contentValuesFeedback.put("_mobcast_feedback_option_4", jsonObjectFeedback.getString("FeedbackOption4"));
                            contentValuesFeedback.put("_mobcast_feedback_option_5", jsonObjectFeedback.getString("FeedbackOption5"));
                            contentValuesFeedback.put("_mobcast_feedback_option_6", jsonObjectFeedback.getString("FeedbackOption6"));
                            contentValuesFeedback.put("_mobcast_feedback_option_7", jsonObjectFeedback.getString("FeedbackOption7"));

                            mActivity.getContentResolver().insert(DBConstant.Mobcast_Feedback_Columns.CONTENT_URI, contentValuesFeedback);
                        }
                    }
                } else {
                    // a broken file entry only skips the remaining files of this broadcast
                    try {
                        // Every other type is expected to carry FileInfo. An entry without it just
                        // skips its file rows, because this try catches silently.
                        JSONArray jsonArrayFile = jsonObjectMobcast.getJSONArray("FileInfo");
                        for (int j = 0; j < jsonArrayFile.length(); j++) {
                            JSONObject jsonObjectFile = jsonArrayFile.getJSONObject(j);
                            ContentValues contentValuesFile = new ContentValues();

                            String thumbnailURL = jsonObjectFile.getString("ThumbnailURL");
                            String remoteURL = jsonObjectFile.getString("RemoteURL");

                            String realFileNameWithExtension = Utilities.getFileName(remoteURL);
                            String realFileNameWithExtensionFroThumbnail = Utilities.getFileName(thumbnailURL);

                            // The local thumbnail path comes from the file name in the thumbnail
                            // URL, passed with true; the main file path below uses false with the
                            // remote URL's name.
                            String thumbnailPath = Utilities.getFilePath(type, true, realFileNameWithExtensionFroThumbnail);

                            // 9 = embedded content
                            if (type == 9 && remoteURL.contains("youtube")) {
                                // For embedded YouTube links, the thumbnail file name is derived
                                // by a separate helper, so it replaces the path computed above.
                                String youtubeThumbFileName = Utilities.getFileNameYouTubeThumnail(thumbnailURL);
                                thumbnailPath = Utilities.getFilePath(type, true, youtubeThumbFileName);
                            }

                            contentValuesFile.put("_mobcast_id", broadcastId);
                            contentValuesFile.put("_mobcast_file_link", remoteURL);
                            contentValuesFile.put("_mobcast_file_id", jsonObjectFile.getString("FileID"));
                            contentValuesFile.put("_mobcast_file_path", Utilities.getFilePath(type, false, realFileNameWithExtension));
                            contentValuesFile.put("_mobcast_file_size", jsonObjectFile.getString("Size"));
                            contentValuesFile.put("_mobcast_file_duration", jsonObjectFile.getString("Duration"));
                            contentValuesFile.put("_mobcast_file_pages", Utilities.getFileMetaData(type, jsonObjectFile.getString("PageCount")));
                            contentValuesFile.put("_mobcast_file_name", jsonObjectFile.getString("Name"));
                            contentValuesFile.put("_mobcast_file_thumbnail_link", thumbnailURL);
                            contentValuesFile.put("_mobcast_file_thumbnail_path", thumbnailPath);
                            // Each file row is marked default, including when a broadcast has
                            // several files.
                            contentValuesFile.put("_mobcast_file_is_default", "true");
                            contentValuesFile.put("_mobcast_file_module_id", mModuleId);

                            mActivity.getContentResolver().insert(DBConstant.Mobcast_File_Columns.CONTENT_URI, contentValuesFile);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Gets the whole response, not single entries, and only runs when every entry parsed
            // without throwing.
            ParseUtils.parseDataForTags(jsonObject, mModuleId);
            // Runs after this page's inserts, so a broadcast whose expiry has already passed is
            // inserted and then removed in the same pass.
            checkExpiredMobcastAndDeleteFromDB(mActivity);

            // A timestamp means the page had at least one entry, so the next older page is pulled
            // on a new thread. A page with no entries ends paging by setting the flag to "true".
            if (!TextUtils.isEmpty(timeStamp)) {
                startBroadcastDataPullingInBackGround(mActivity, mModuleId, timeStamp);
                // Clears the flag after the next pull is started; that thread checks the flag on
                // its own, so it normally finds it still empty from this run.
                UserPreferences.setPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId(), "");
            } else
                UserPreferences.setPreferences(mActivity, TAG + mModuleId + ApplicationLoader.getInstance().getPreferences().getUserId(), "true");

        } catch (Exception e) {
            // Failures here are logged only; the flag is left as it was, so a later call will try
            // this page again.
            FileLog.e(TAG, e);
        }
    }

    /**
     * Returns the same ContentValues it was given, changed in place. If an error occurs partway
     * through the settings, the values put before it are kept and the rest are skipped.
     */
    private static ContentValues addExpiryToContent(ContentValues contentValues, JSONObject jsonObjectContent) {
        try {
            // Broadcasts with no settings, or with a JSON null or empty value, are stored
            // unchanged. Concatenating with "" turns JSON null into the text "null" for this
            // check.
            if (!jsonObjectContent.has("AdvancedConfigurations"))
                return contentValues;

            String advancedConfig = "" + jsonObjectContent.get("AdvancedConfigurations");
            if (advancedConfig.equalsIgnoreCase("") || advancedConfig.equalsIgnoreCase("null"))
                return contentValues;

            // Throws if the value is not an array, for example a single object; that is logged and
            // no settings are applied.
            JSONArray jsonArray = jsonObjectContent.getJSONArray("AdvancedConfigurations");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject configID = jsonArray.getJSONObject(i).getJSONObject("ConfigurationID");
                String configType = configID.getString("ConfigurationType");
                // Setting types match without regard to case. Unknown types are skipped, and a
                // later setting of the same type overwrites an earlier one.
                if (configType.equalsIgnoreCase("content-expiry")) {
                    String expiryTime = jsonArray.getJSONObject(i).getString("ConfigurationValue");
                    if (!TextUtils.isEmpty(expiryTime))
                        contentValues.put("_mobcast_time_formatted", Utilities.getMilliSecond(expiryTime));
                } else if (configType.equalsIgnoreCase("content-sharing")) {
                    // Lower-casing lets "True" or "TRUE" count. Any other value leaves the column
                    // as set before.
                    String isSharable = "" + jsonArray.getJSONObject(i).getString("ConfigurationValue");
                    isSharable = isSharable.toLowerCase();
                    if (isSharable.equals("true"))
                        contentValues.put("_mobcast_is_sharing", "true");
                } else if (configType.equalsIgnoreCase("comment-settings")) {
                    // Only a true value writes the comment column; otherwise the key is left out
                    // of the row entirely.
                    String isCommentable = "" + jsonArray.getJSONObject(i).getString("ConfigurationValue");
                    isCommentable = isCommentable.toLowerCase();
                    if (isCommentable.equals("true"))
                        contentValues.put("_mobcast_is_comment", "true");
                } else if (configType.equalsIgnoreCase("content-action-url")) {
                    // The link name comes from the ConfigurationID object, while the link itself
                    // comes from ConfigurationValue. An empty value in either is stored as an
                    // empty string, not left out.
                    String name = configID.getString("ConfigurationName");
                    if (!TextUtils.isEmpty(name))
                        contentValues.put("_mobcast_link_name", name);
                    else
                        contentValues.put("_mobcast_link_name", "");

                    String value = jsonArray.getJSONObject(i).getString("ConfigurationValue");
                    if (!TextUtils.isEmpty(value))
                        contentValues.put("_mobcast_link", value);
                    else
                        contentValues.put("_mobcast_link", "");
                }
            }
        } catch (Exception e) {
            // Errors are logged rather than thrown, so a malformed setting never stops the
            // broadcast from being saved.
            FileLog.e(TAG, e);
        }

        return contentValues;
    }

    /**
     * Deletes every stored broadcast, in all modules, whose expiry in milliseconds is earlier than
     * now. The value is the one addExpiryToContent writes into _mobcast_time_formatted.
     */
    private static void checkExpiredMobcastAndDeleteFromDB(SwipeBackBaseActivity mActivity) {
        long currentTime = System.currentTimeMillis();
        String deleteExpired = "_mobcast_time_formatted" + "<?";
        mActivity.getContentResolver().delete(DBConstant.Mobcast_Columns.CONTENT_URI, deleteExpired, new String[]{String.valueOf(currentTime)});
    }

    /**
     * Works on a Gson copy of the entry, made by re-parsing its JSON text. Unlike the expiry
     * helper it catches nothing, so a malformed comment field throws to the caller.
     */
    private static ContentValues addLastComment(SwipeBackBaseActivity mActivity, ContentValues contentValues, JSONObject objectBroadcast) {
        JsonObject jsonObject = new JsonParser().parse(objectBroadcast.toString()).getAsJsonObject();

        // Keys that are missing or JSON null are skipped; any other value is read as a string.
        if (jsonObject.has("TotalBroadcastComments") && !jsonObject.get("TotalBroadcastComments").isJsonNull()) {
            String totalComment = jsonObject.get("TotalBroadcastComments").getAsString();
            contentValues.put("_mobcast_total_bc", totalComment);
        }

        if (jsonObject.has("RecentComment") && !jsonObject.get("RecentComment").isJsonNull()) {
            JsonArray mobcastCommentJsonArray = jsonObject.get("RecentComment").getAsJsonArray();
            // Only the first element of RecentComment is used, and its text, author name and
            // picture URL go into the broadcast row.
            if (mobcastCommentJsonArray.size() > 0) {
                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(mobcastCommentJsonArray.get(0).getAsJsonObject());

                String lastComment = mobcastComment.getComment();
                String lastCommentBy = mobcastComment.getEmployeeName();
                String lastCommentPic = mobcastComment.getEmployeeProfilePictureURL();

                contentValues.put("_mobcast_total_comment", lastComment);
                contentValues.put("_mobcast_total_commenter", lastCommentBy);
                contentValues.put("_mobcast_total_comm_pic", lastCommentPic);
            }
        }

        // Every element becomes its own row in the comment table, inserted at once. These rows are
        // written even if the broadcast row insert later fails.
        if (jsonObject.has("BroadcastComments") && !jsonObject.get("BroadcastComments").isJsonNull()) {
            JsonArray mobcastCommentJsonArray = jsonObject.get("BroadcastComments").getAsJsonArray();
            for (int i = 0; i < mobcastCommentJsonArray.size(); i++) {
                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(mobcastCommentJsonArray.get(i).getAsJsonObject());

                ContentValues cValues = new ContentValues();
                cValues.put("entryid", mobcastComment.getEntryID());
                cValues.put("moduleid", mobcastComment.getModuleID());
                cValues.put("broadcastid", mobcastComment.getBroadcastID());
                cValues.put("employeeid", mobcastComment.getEmployeeID());
                cValues.put("comment", mobcastComment.getComment());
                cValues.put("createdat", mobcastComment.getCreatedAt());
                cValues.put("employeename", mobcastComment.getEmployeeName());
                cValues.put("employeeprofilepictureurl", mobcastComment.getEmployeeProfilePictureURL());

                mActivity.getContentResolver().insert(DBConstant.Comment_Columns.CONTENT_URI, cValues);
            }
        }

        return contentValues;
    }
}
