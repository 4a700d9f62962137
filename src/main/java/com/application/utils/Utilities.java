package com.application.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.application.beans.CourseTotal;
import com.application.beans.ModuleConfig;
import com.application.beans.Universal;
import com.application.preferences.AppPreferences;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.AudioDetailActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BirthdayRecyclerActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ChartListActivity;
import com.application.ui.activity.ConferenceDetailActivity;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.CustomLeaderboardActivity;
import com.application.ui.activity.DocDetailActivity;
import com.application.ui.activity.EmailDeclarationRecyclerActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.InteractiveDetailActivity;
import com.application.ui.activity.KnowledgeBankRecyclerActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PptDetailActivity;
import com.application.ui.activity.ProductLibraryActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.TargetRecyclerActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.activity.VideoDetailActivity;
import com.application.ui.activity.XlsDetailActivity;
import com.application.ui.activity.YouTubeLiveStreamActivity;
import com.application.ui.view.MobcastProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens, adapters and API code: server replies, modules and their
 * screens, media types and local files, dates, device details, the progress dialog and the
 * background queues.
 *
 * Dates from the server are "yyyy-MM-dd" and times "HH:mm:ss"; a date-time is the two joined
 * by a space.
 */
public class Utilities {

    private static final String TAG = Utilities.class.getSimpleName();

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_TIME = "HH:mm:ss";

    /**
     * The report endpoint that UserReport posts to; offline reports are resent there.
     */
    private static final String STATISTICS_API = "https://reports.example/api/statistics";

    /**
     * Module names as the server sends them in ModuleName, each with the category string that
     * screens, intents and reports use for it. A category may belong to more than one module; the
     * first listed wins when a module is looked up by category.
     */
    private static final String[][] MODULE_CATEGORIES = {
            {"Announcement", "mobcast"},
            {"OnboardingBroadcast", "mobcast"},
            {"TargetedNotification", "TargetedNotification"},
            {"Course", "training"},
            {"QuestionBank", "QuestionBank"},
            {"Event", "event"},
            {"EventAttendance", "eventAttendance"},
            {"Conference", "conference"},
            {"Award", "award"},
            {"Birthday", "BirthdayNotification"},
            {"Feedback", "feedback"},
            {"Survey", "feedback_module"},
            {"Todo", "todo"},
            {"Recruitment", "Recruitment"},
            {"KnowledgeBank", "knowledgebank"},
            {"ProductPortfolio", "salesAssist"},
            {"DocumentsBank", "DocumentsBank"},
            {"Capture", "Capture"},
            {"CustomLeaderboard", "CustomLeaderboard"}
    };

    /**
     * Runs background work posted by the screens, one runnable at a time, in order.
     */
    public static volatile DispatchQueue backgroundQueue = new DispatchQueue("backgroundQueue");
    public static volatile DispatchQueue reportQueue = new DispatchQueue("reportQueue");
    public static volatile DispatchQueue activityQueue = new DispatchQueue("activityQueue");

    private static MobcastProgressDialog mProgressDialog;

    /**
     * A single worker thread that runs posted runnables in the order posted.
     */
    public static class DispatchQueue {

        private final ExecutorService mExecutor;

        public DispatchQueue(final String threadName) {
            mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, threadName);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        public void postRunnable(Runnable runnable) {
            mExecutor.execute(runnable);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Server replies
    // ------------------------------------------------------------------------------------------

    /**
     * True only for a reply that is a JSON object with "success" true. Null, empty, non-JSON and
     * failed replies give false.
     */
    public static boolean isSuccessFromApi(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    /**
     * True when the reply's "status_code" is 400, the server's final refusal of a request.
     */
    public static boolean is400StatusCodeFromApi(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            return new JSONObject(response).optInt("status_code") == 400;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    /**
     * The error text of a reply: its "errorMessage", or its "message" when that is empty. A
     * successful reply and a null, empty or non-JSON reply give "".
     */
    public static String getErrorMessageFromApi(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optBoolean("success", false)) {
                return "";
            }
            String errorMessage = jsonObject.optString("errorMessage", "");
            return !TextUtils.isEmpty(errorMessage) ? errorMessage : jsonObject.optString("message", "");
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return "";
        }
    }

    /**
     * The "message" of a reply, or "" when it has none or is not JSON.
     */
    public static String getSuccessMessageFromApi(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            return new JSONObject(response).optString("message", "");
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return "";
        }
    }

    // ------------------------------------------------------------------------------------------
    // Modules
    // ------------------------------------------------------------------------------------------

    /**
     * The module's server name (ModuleName) for a stored module id, or "" when no module has it.
     */
    public static String getLocalModuleNameFromId(int moduleId) {
        return getModuleColumn("_module_name", "_module_id=?", String.valueOf(moduleId));
    }

    /**
     * The module id for a module name or a category (see MODULE_CATEGORIES), or -1 when no stored
     * module has it. An id found is kept in AppPreferences until the module list is refreshed.
     */
    public static int getModuleIdFromName(String moduleName) {
        try {
            String name = getModuleNameFromCategory(moduleName);
            int moduleId = getCachedModuleId(name);
            if (moduleId != -1) {
                return moduleId;
            }
            String storedId = getModuleColumn("_module_id", "LOWER(_module_name)=LOWER(?)", name);
            moduleId = TextUtils.isEmpty(storedId) ? -1 : Integer.parseInt(storedId);
            if (moduleId != -1) {
                setCachedModuleId(name, moduleId);
            }
            return moduleId;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return -1;
        }
    }

    /**
     * The module's display name (ModuleClientName) for a module id, a module name or a category,
     * or "" when no stored module matches.
     */
    public static String getModuleClientName(String moduleIdOrName) {
        return getModuleColumn("_module_client_name", "_module_id=? OR LOWER(_module_name)=LOWER(?)",
                "" + moduleIdOrName, "" + getModuleNameFromCategory(moduleIdOrName));
    }

    /**
     * The category of a module given by id or by name, as listed in MODULE_CATEGORIES, for
     * example "Announcement" or its id gives "mobcast". A name not listed comes back unchanged.
     */
    public static String getCategoryFromModule(String moduleIdOrName) {
        String name = "" + moduleIdOrName;
        if (TextUtils.isDigitsOnly(name) && !TextUtils.isEmpty(name)) {
            name = getLocalModuleNameFromId(Integer.parseInt(name));
        }
        for (String[] module : MODULE_CATEGORIES) {
            if (module[0].equalsIgnoreCase(name)) {
                return module[1];
            }
        }
        return name;
    }

    /**
     * Whether opening an item of the module marks it read. Items of feedback, survey, course and
     * question-bank modules are read once answered, not when opened.
     */
    public static boolean isUpdateReadOnOpening(String moduleName) {
        return !("Feedback".equalsIgnoreCase(moduleName) || "Survey".equalsIgnoreCase(moduleName)
                || "Course".equalsIgnoreCase(moduleName) || "QuestionBank".equalsIgnoreCase(moduleName));
    }

    /**
     * The screen that lists a module's content, chosen by the module's name:
     * ManagerDashboard opens ChartListActivity (its charts),
     * TargetedNotification opens TargetRecyclerActivity, KnowledgeBank
     * KnowledgeBankRecyclerActivity, DocumentsBank EmailDeclarationRecyclerActivity,
     * ProductLibrary ProductLibraryActivity, Birthday BirthdayRecyclerActivity, and every other
     * module BroadcastRecyclerActivity. Never null.
     */
    public static Intent getModuleIntentFromName(FragmentActivity activity, ModuleConfig moduleConfig) {
        String moduleName = "" + moduleConfig.getmName();
        Class<?> screen;
        if (moduleName.equalsIgnoreCase("ManagerDashboard")) {
            screen = ChartListActivity.class;
        } else if (moduleName.equalsIgnoreCase("TargetedNotification")) {
            screen = TargetRecyclerActivity.class;
        } else if (moduleName.equalsIgnoreCase("KnowledgeBank")) {
            screen = KnowledgeBankRecyclerActivity.class;
        } else if (moduleName.equalsIgnoreCase("DocumentsBank")) {
            screen = EmailDeclarationRecyclerActivity.class;
        } else if (moduleName.equalsIgnoreCase("ProductLibrary")) {
            screen = ProductLibraryActivity.class;
        } else if (moduleName.equalsIgnoreCase("Birthday")) {
            screen = BirthdayRecyclerActivity.class;
        } else {
            screen = BroadcastRecyclerActivity.class;
        }
        return new Intent(activity, screen);
    }

    /**
     * The detail screen of an item of the media type (getMediaType), or null for a type that has
     * none.
     */
    public static Intent getRedirectIntentOnType(FragmentActivity activity, int mediaType) {
        Class<?> screen;
        switch (mediaType) {
            case 0:
                screen = ImageDetailActivity.class;
                break;
            case 1:
                screen = VideoDetailActivity.class;
                break;
            case 2:
                screen = AudioDetailActivity.class;
                break;
            case 3:
                screen = DocDetailActivity.class;
                break;
            case 4:
                screen = PdfDetailActivity.class;
                break;
            case 5:
                screen = PptDetailActivity.class;
                break;
            case 6:
                screen = XlsDetailActivity.class;
                break;
            case 7:
                screen = InteractiveDetailActivity.class;
                break;
            case 8:
                screen = TextDetailActivity.class;
                break;
            case 9:
                screen = YouTubeLiveStreamActivity.class;
                break;
            case 10:
                screen = FeedbackActivity.class;
                break;
            case 13:
                screen = EventDetailActivity.class;
                break;
            case 14:
                screen = AwardDetailActivity.class;
                break;
            case 17:
                screen = RecruitmentDetailActivity.class;
                break;
            case 32:
                screen = CourseActivity.class;
                break;
            case 33:
                screen = AssessmentQuizActivity.class;
                break;
            case 36:
                screen = ConferenceDetailActivity.class;
                break;
            case 37:
                screen = TodoDetailActivity.class;
                break;
            case 39:
                screen = CustomLeaderboardActivity.class;
                break;
            default:
                return null;
        }
        return new Intent(activity, screen);
    }

    /**
     * Opens the item's detail screen with the intent given, adding the item and its ids as the
     * list screens do, then marks the item read when its module reads on opening. An entry with no
     * item (a library entry of the search) opens with the intent as given.
     *
     * @param from where the opening comes from, for the log only
     */
    public static void processBroadcastOpeningLogic(FragmentActivity activity, Intent intent, Universal universal, int from) {
        try {
            if (universal == null) {
                activity.startActivity(intent);
                AndroidUtilities.enterWindowAnimation(activity);
                return;
            }
            FileLog.e(TAG, "processBroadcastOpeningLogic from " + from + " : " + universal.getModuleID() + "-" + universal.getBroadcastID());
            boolean autoRead = isUpdateReadOnOpening(getLocalModuleNameFromId(Integer.parseInt(universal.getModuleID())));

            intent.putExtra("universal_object", universal);
            intent.putExtra("moduleId", universal.getModuleID());
            intent.putExtra("id", universal.getBroadcastID());
            if (!intent.hasExtra("position")) {
                intent.putExtra("position", universal.getmArrayListQuestions().size() > 0 ? 0 : -1);
            }
            activity.startActivity(intent);
            AndroidUtilities.enterWindowAnimation(activity);

            if (autoRead && !universal.getIsRead()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_moduleid", universal.getModuleID());
                contentValues.put("_broadcastid", universal.getBroadcastID());
                contentValues.put("_isread", String.valueOf(true));
                DatabaseManager.getInstance().insertIntoDatabase(activity, activity.getContentResolver(),
                        DBConstant.Broadcast_Columns.CONTENT_URI, contentValues, false, "", null);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The column of the first module row that the selection matches, as text; "" when no row
     * matches or the query fails.
     */
    private static String getModuleColumn(String column, String selection, String... selectionArgs) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI,
                    new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = "" + cursor.getString(0);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    private static String getModuleNameFromCategory(String moduleNameOrCategory) {
        for (String[] module : MODULE_CATEGORIES) {
            if (module[0].equalsIgnoreCase(moduleNameOrCategory)) {
                return module[0];
            }
        }
        for (String[] module : MODULE_CATEGORIES) {
            if (module[1].equalsIgnoreCase(moduleNameOrCategory)) {
                return module[0];
            }
        }
        return moduleNameOrCategory;
    }

    private static int getCachedModuleId(String moduleName) {
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        switch (moduleName) {
            case "Announcement":
                return preferences.getModuleIdMobcast();
            case "TargetedNotification":
                return preferences.getModuleIdTarget();
            case "Course":
                return preferences.getModuleIdTraining();
            case "QuestionBank":
                return preferences.getModuleIdAssessment();
            case "Event":
                return preferences.getModuleIdEvent();
            case "EventAttendance":
                return preferences.getModuleIdEventAttendance();
            case "Conference":
                return preferences.getModuleIdConference();
            case "Award":
                return preferences.getModuleIdAward();
            case "Feedback":
                return preferences.getModuleIdFeedback();
            case "Todo":
                return preferences.getModuleIdTodo();
            case "Recruitment":
                return preferences.getModuleIdRecruitment();
            case "KnowledgeBank":
                return preferences.getModuleIdKnowledgeBank();
            case "ProductPortfolio":
                return preferences.getModuleIdSalesAssist();
            case "DocumentsBank":
                return preferences.getModuleIdEmailDeclaration();
            case "Capture":
                return preferences.getModuleIdRCU();
            case "CustomLeaderboard":
                return preferences.getModuleIdCustomLeaderboard();
            default:
                return -1;
        }
    }

    private static void setCachedModuleId(String moduleName, int moduleId) {
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        switch (moduleName) {
            case "Announcement":
                preferences.setModuleIdMobcast(moduleId);
                break;
            case "TargetedNotification":
                preferences.setModuleIdTarget(moduleId);
                break;
            case "Course":
                preferences.setModuleIdTraining(moduleId);
                break;
            case "QuestionBank":
                preferences.setModuleIdAssessment(moduleId);
                break;
            case "Event":
                preferences.setModuleIdEvent(moduleId);
                break;
            case "EventAttendance":
                preferences.setModuleIdEventAttendance(moduleId);
                break;
            case "Conference":
                preferences.setModuleIdConference(moduleId);
                break;
            case "Award":
                preferences.setModuleIdAward(moduleId);
                break;
            case "Feedback":
                preferences.setModuleIdFeedback(moduleId);
                break;
            case "Todo":
                preferences.setModuleIdTodo(moduleId);
                break;
            case "Recruitment":
                preferences.setModuleIdRecruitment(moduleId);
                break;
            case "KnowledgeBank":
                preferences.setModuleIdKnowledgeBank(moduleId);
                break;
            case "ProductPortfolio":
                preferences.setModuleIdSalesAssist(moduleId);
                break;
            case "DocumentsBank":
                preferences.setModuleIdEmailDeclaration(moduleId);
                break;
            case "Capture":
                preferences.setModuleIdRCU(moduleId);
                break;
            case "CustomLeaderboard":
                preferences.setModuleIdCustomLeaderboard(moduleId);
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Media types and files
    // ------------------------------------------------------------------------------------------

    /**
     * The media type number of a type name as the server sends it, compared without case:
     * image 0, video 1, audio 2, doc 3, pdf 4, ppt 5, xls 6, interactive 7, text 8, streaming 9,
     * feedback 10, quiz 11, event 13, award 14, recruitment 17, scorm 27, link 28, course 32,
     * questionbank 33, conference 36, todo 37, customleaderboard 39, productlibrary 40; -1 for
     * any other.
     */
    public static int getMediaType(String type) {
        switch (("" + type).toLowerCase(Locale.US)) {
            case "image":
                return 0;
            case "video":
                return 1;
            case "audio":
                return 2;
            case "doc":
                return 3;
            case "pdf":
                return 4;
            case "ppt":
                return 5;
            case "xls":
                return 6;
            case "interactive":
                return 7;
            case "text":
                return 8;
            case "streaming":
                return 9;
            case "feedback":
                return 10;
            case "quiz":
                return 11;
            case "event":
                return 13;
            case "award":
                return 14;
            case "recruitment":
                return 17;
            case "scorm":
                return 27;
            case "link":
                return 28;
            case "course":
                return 32;
            case "questionbank":
                return 33;
            case "conference":
                return 36;
            case "todo":
                return 37;
            case "customleaderboard":
                return 39;
            case "productlibrary":
                return 40;
            default:
                return -1;
        }
    }

    /**
     * The media type of a file from the extension of its URL, for example ".pdf" gives 4; -1 for
     * an extension that is no media type.
     */
    public static int getFileTypeFromURL_(String url) {
        String extension = getFileName(url);
        extension = extension.contains(".") ? extension.substring(extension.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
                return 0;
            case "mp4":
            case "3gp":
            case "mkv":
            case "webm":
                return 1;
            case "mp3":
            case "m4a":
            case "aac":
            case "wav":
            case "ogg":
                return 2;
            case "doc":
            case "docx":
                return 3;
            case "pdf":
                return 4;
            case "ppt":
            case "pptx":
                return 5;
            case "xls":
            case "xlsx":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * The last path segment of a URL or path, without its query; "" for null.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A file name for a YouTube thumbnail. Those URLs end in the same name for every video (for
     * example ".../vi/VIDEO_ID/hqdefault.jpg"), so the video id is kept in front of it:
     * "VIDEO_ID_hqdefault.jpg".
     */
    public static String getFileNameYouTubeThumnail(String url) {
        String fileName = getFileName(url);
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String videoId = getFileName(path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
        return TextUtils.isEmpty(videoId) ? fileName : videoId + "_" + fileName;
    }

    /**
     * Where a file of the media type is kept under the app's external files directory: a
     * thumbnail in FOLDER.THUMBNAIL_FOLDER, images, videos and audio in their own folders and
     * everything else in FOLDER.DOCUMENT_FOLDER.
     */
    public static String getFilePath(int mediaType, boolean isThumbnail, String fileName) {
        String folder;
        if (isThumbnail) {
            folder = AppConstants.FOLDER.THUMBNAIL_FOLDER;
        } else if (mediaType == 0) {
            folder = AppConstants.FOLDER.IMAGE_FOLDER;
        } else if (mediaType == 1) {
            folder = AppConstants.FOLDER.VIDEO_FOLDER;
        } else if (mediaType == 2) {
            folder = AppConstants.FOLDER.AUDIO_FOLDER;
        } else {
            folder = AppConstants.FOLDER.DOCUMENT_FOLDER;
        }
        File directory = new File(ApplicationLoader.applicationContext.getExternalFilesDir(null).getAbsolutePath() + folder);
        directory.mkdirs();
        return new File(directory, "" + fileName).getAbsolutePath();
    }

    /**
     * The size line shown for a file: "N Pages" for documents (doc, pdf, ppt, xls), the page count
     * as given for other types.
     */
    public static String getFileMetaData(int mediaType, String pageCount) {
        if ((mediaType >= 3 && mediaType <= 6) && !TextUtils.isEmpty(pageCount) && !pageCount.equalsIgnoreCase("null")) {
            return pageCount + " Pages";
        }
        return pageCount;
    }

    public static boolean checkIfFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Saves the bitmap as a PNG at filePath, creating its folders.
     */
    public static void writeBitmapToSDCard(Bitmap bitmap, String filePath) {
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream outputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Copies source to destination, creating the destination's folders. Returns false when the
     * copy fails.
     */
    public static boolean copyFile(File source, File destination) {
        try {
            if (destination.getParentFile() != null) {
                destination.getParentFile().mkdirs();
            }
            InputStream inputStream = new FileInputStream(source);
            try {
                OutputStream outputStream = new FileOutputStream(destination);
                try {
                    copyStream(inputStream, outputStream);
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
            return true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Copies what is left of the input stream to the output stream. Closes neither.
     */
    static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    public static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteAppFolder(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAppFolder(child);
                }
            }
            file.delete();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The file path behind a file or content URI, or null when the provider has none.
     */
    public static String getPath(Uri uri) {
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = ApplicationLoader.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Logs whether an insert into the provider returned a row URI.
     */
    public static void checkWhetherInsertedOrNot(String tag, Uri uri) {
        FileLog.e(tag, uri != null ? "inserted " + uri : "not inserted");
    }

    // ------------------------------------------------------------------------------------------
    // Dates and numbers
    // ------------------------------------------------------------------------------------------

    /**
     * Milliseconds of a server date and time, 0 when they cannot be read.
     */
    public static long getMilliSecond(String date, String time) {
        return getMilliSecond(date + " " + time);
    }

    /**
     * Milliseconds of a server date-time, or of a server date at midnight; 0 when it cannot be
     * read.
     */
    public static long getMilliSecond(String dateTime) {
        Date date = parse(dateTime, SERVER_DATE_TIME);
        if (date == null) {
            date = parse(dateTime, SERVER_DATE);
        }
        return date != null ? date.getTime() : 0;
    }

    /**
     * A server date and time as shown to the user, for example "05 Mar 2024, 09:30 PM"; the
     * date alone when the time cannot be read.
     */
    public static String getByDateTime(String date, String time) {
        Date dateTime = parse(date + " " + time, SERVER_DATE_TIME);
        if (dateTime != null) {
            return format(dateTime, "dd MMM yyyy, hh:mm a");
        }
        return convertDateToUser(date);
    }

    /**
     * The "by" line of a broadcast: the sender, then the date and time it was sent.
     */
    public static String formatBy(String by, String date, String time) {
        return by + ", " + getByDateTime(date, time);
    }

    /**
     * A server date as month and day, for example "March 05".
     */
    public static String getDateInMMMMDD(String date) {
        Date parsed = parse(date, SERVER_DATE);
        return parsed != null ? format(parsed, "MMMM dd") : date;
    }

    public static String getDateTimeFromMilliSeconds_(long milliSeconds) {
        return format(new Date(milliSeconds), "dd MMM yyyy, hh:mm a");
    }

    /**
     * The time of day of a moment given in milliseconds, for example "09:30 PM".
     */
    public static String getTimeFromSecondsWithHourMinute(long milliSeconds) {
        return format(new Date(milliSeconds), "hh:mm a");
    }

    /**
     * The day of a moment given in milliseconds, for example "05 March 2024"; equal strings mean
     * the same day.
     */
    public static String getDateFromMilliSeconds(long milliSeconds) {
        return format(new Date(milliSeconds), "dd MMMM yyyy");
    }

    /**
     * A "HH:mm:ss" time as shown to the user, for example "21:05:00" gives "09:05 PM".
     */
    public static String convertTimeToUser(String time) {
        Date parsed = parse(time, SERVER_TIME);
        return parsed != null ? format(parsed, "hh:mm a") : time;
    }

    /**
     * A "yyyy-MM-dd" date as shown to the user, for example "2024-03-05" gives "05 Mar 2024".
     */
    public static String convertDateToUser(String date) {
        Date parsed = parse(date, SERVER_DATE);
        return parsed != null ? format(parsed, "dd MMM yyyy") : date;
    }

    public static String convertContestDateToUser(String date) {
        return convertDateToUser(date);
    }

    /**
     * Whether a "yyyy-MM-dd" date is today.
     */
    public static boolean isContentDateSameAsToday(String date) {
        return format(new Date(), SERVER_DATE).equals(date);
    }

    /**
     * The time left until an event starts: "N days left", else "N hours left", else
     * "N minutes left"; "" once it has started or when the start cannot be read.
     */
    public static String formatDaysLeft(String startDate, String startTime) {
        Date start = parse(startDate + " " + startTime, SERVER_DATE_TIME);
        if (start == null) {
            return "";
        }
        long left = start.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long minutes = left / (60 * 1000);
        if (minutes >= 24 * 60) {
            return (minutes / (24 * 60)) + " days left";
        } else if (minutes >= 60) {
            return (minutes / 60) + " hours left";
        }
        return minutes + " minutes left";
    }

    /**
     * A number of seconds as a timer, "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String convertTimeFromSecsTo(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The value of a date-time field's default in a capture form, in the server's date-time
     * form: a default that reads as a date-time or a date is sent in that form, any other default
     * stands for the moment the form is sent.
     */
    public static String getDefaultDateValueFromRCUForm(String defaultValue) {
        long milliSeconds = getMilliSecond(defaultValue);
        return format(milliSeconds != 0 ? new Date(milliSeconds) : new Date(), SERVER_DATE_TIME);
    }

    /**
     * Seats left: the seat limit less the number going, never below 0. A limit that is not a
     * number comes back unchanged.
     */
    public static String getAvailableSeats(String limitedSeats, String totalGoing) {
        try {
            int available = Integer.parseInt(limitedSeats) - Integer.parseInt(totalGoing);
            return String.valueOf(Math.max(available, 0));
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return limitedSeats;
        }
    }

    /**
     * A count as shown in lists: below 1000 as it is, then "1.5K", "2.3M", "1.1B". Text that is
     * not a number comes back unchanged.
     */
    public static String getAbbreviateLargeNumericValue(String value) {
        try {
            long number = Long.parseLong(value);
            if (number < 1000) {
                return String.valueOf(number);
            }
            String[] units = {"K", "M", "B"};
            double shown = number;
            int unit = -1;
            while (shown >= 1000 && unit < units.length - 1) {
                shown /= 1000;
                unit++;
            }
            String text = String.format(Locale.US, "%.1f", Math.floor(shown * 10) / 10);
            if (text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
            }
            return text + units[unit];
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Whether getAbbreviateLargeNumericValue shows the count abbreviated, that is from 1000 on.
     */
    public static boolean isAbbreviatedLargeNumericValue(String value) {
        try {
            return Long.parseLong(value) >= 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The totals a course card shows: the number of its questions, its time limit when it has one
     * and whether it holds any questions.
     */
    public static CourseTotal getCourseTotalCount(Universal universal) {
        CourseTotal courseTotal = new CourseTotal();
        int questionCount = universal.getmArrayListQuestions() != null ? universal.getmArrayListQuestions().size() : 0;
        courseTotal.setmQuestionCount(String.valueOf(questionCount));
        String timeLimit = universal.getTimeLimit();
        courseTotal.setmTotalTimer(!TextUtils.isEmpty(timeLimit) && !timeLimit.equals("0") ? timeLimit : "");
        courseTotal.setCoursePresent(questionCount > 0);
        return courseTotal;
    }

    private static Date parse(String text, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            simpleDateFormat.setLenient(false);
            return simpleDateFormat.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    // ------------------------------------------------------------------------------------------
    // Device and app
    // ------------------------------------------------------------------------------------------

    public static boolean isInternetConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationLoader.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(ApplicationLoader.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getApplicationVersion() {
        try {
            Context context = ApplicationLoader.applicationContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return "";
        }
    }

    public static int getApplicationVersionCode() {
        try {
            Context context = ApplicationLoader.applicationContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * The screen's size in pixels as "width x height", for example "1080x1920".
     */
    public static String checkDisplaySize() {
        DisplayMetrics displayMetrics = ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }

    public static String getDeviceMfg() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int dpToPx(Activity activity, float dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------------------------------
    // Screens
    // ------------------------------------------------------------------------------------------

    /**
     * Shows the one shared progress dialog with the message; a dialog already showing is closed
     * first. Call on the main thread.
     */
    public static void showProgressDialog(Activity activity, String message) {
        try {
            hideProgressDialog();
            mProgressDialog = new MobcastProgressDialog(activity);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Closes the dialog that showProgressDialog opened, if any. Call on the main thread.
     */
    public static void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Makes the text bold in its current font.
     */
    public static void applyBoldFont(TextView textView) {
        try {
            textView.setTypeface(textView.getTypeface(), android.graphics.Typeface.BOLD);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The app colour (ThemeUtils.getThemeColor) for the stored theme.
     */
    public static int getAppColor() {
        return ThemeUtils.getThemeColor(ApplicationLoader.applicationContext, ApplicationLoader.getInstance().getPreferences().getAppTheme());
    }

    public static int getDividerColor() {
        return ContextCompat.getColor(ApplicationLoader.applicationContext, in.mobcast.sudlife.R.color.bs_divider_color);
    }

    /**
     * Counts the unread broadcasts and targeted notifications and stores the total as the unread
     * count (AppPreferences.setNotificationUnreadCount), which the badges show.
     */
    public static void showBadgeNotification(Activity activity) {
        try {
            int unread = count(activity, DBConstant.Broadcast_Columns.CONTENT_URI, "_isread=?")
                    + count(activity, DBConstant.Target_Columns.CONTENT_URI, "_target_is_read=?");
            ApplicationLoader.getInstance().getPreferences().setNotificationUnreadCount(unread);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private static int count(Activity activity, Uri uri, String unreadSelection) {
        Cursor cursor = activity.getContentResolver().query(uri, null, unreadSelection, new String[]{"false"}, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The round icon of a context menu: the media type's icon in white on a circle of the app
     * colour.
     */
    public static Bitmap getRoundedBitmapFromSVGForContextMenu(int mediaType, int whichTheme) {
        Context context = ApplicationLoader.applicationContext;
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeUtils.getThemeColor(context, whichTheme));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        int iconRes = ThemeUtils.getMediaTypeIcon(mediaType);
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes).mutate();
            int inset = size / 4;
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.setColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_IN);
            icon.draw(canvas);
        }
        return bitmap;
    }

    // ------------------------------------------------------------------------------------------
    // Offline reports and requests
    // ------------------------------------------------------------------------------------------

    /**
     * Keeps a request that could not be sent, to be sent again by syncOfflineReport. Requests are
     * kept as the JSON that JSONRequestBuilder.getOfflineSync writes, under
     * AppPreferences.setBackUpOfflineSync.
     */
    public static synchronized void addJSONToOfflineSync(String url, String json, int requestType) {
        try {
            AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
            JSONObject offlineSync = TextUtils.isEmpty(preferences.getBackUpOfflineSync()) ? new JSONObject() : new JSONObject(preferences.getBackUpOfflineSync());
            JSONArray data = offlineSync.optJSONArray("data");
            if (data == null) {
                data = new JSONArray();
            }
            JSONObject entry = new JSONObject();
            entry.put("OfflineSyncURL", url);
            entry.put("OfflineSyncJSON", json);
            entry.put("OfflineSyncRequestType", String.valueOf(requestType));
            entry.put("OfflineSyncFlag", "0");
            data.put(entry);
            offlineSync.put("data", data);
            preferences.setBackUpOfflineSync(offlineSync.toString());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sends again what was kept while offline: the pending rows of the offline report table and
     * the requests kept by addJSONToOfflineSync. What the server accepts or finally refuses (400)
     * is dropped; the rest is kept for the next sync. Does nothing while offline.
     *
     * @param isInBackground true to run on reportQueue, false to run on the caller's thread
     */
    public static void syncOfflineReport(boolean isInBackground) {
        Runnable sync = new Runnable() {
            @Override
            public void run() {
                if (!isInternetConnected()) {
                    return;
                }
                syncOfflineReportRows();
                syncOfflineRequests();
            }
        };
        if (isInBackground) {
            reportQueue.postRunnable(sync);
        } else {
            sync.run();
        }
    }

    private static void syncOfflineReportRows() {
        Cursor cursor = null;
        try {
            cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Offline_Report_Columns.CONTENT_URI, null,
                    "_offline_sync_flag=?", new String[]{"0"}, "_offline_timestamp ASC");
            while (cursor != null && cursor.moveToNext()) {
                String moduleId = cursor.getString(cursor.getColumnIndex("_offline_module_id"));
                String broadcastId = cursor.getString(cursor.getColumnIndex("_offline_broadcast_id"));
                String actionId = cursor.getString(cursor.getColumnIndex("_offline_action_id"));
                String apiType = cursor.getString(cursor.getColumnIndex("_offline_api_type"));
                String actionValue = cursor.getString(cursor.getColumnIndex("_offline_action_value"));
                String timestamp = cursor.getString(cursor.getColumnIndex("_offline_timestamp"));
                try {
                    String response = RetroFitClient.apiRequest(new OkHttpClient(), Integer.parseInt(apiType), STATISTICS_API,
                            JSONRequestBuilder.getPostUpdateReport(broadcastId, moduleId, actionId, actionValue), TAG, null, null);
                    if (isSuccessFromApi(response) || is400StatusCodeFromApi(response)) {
                        ApplicationLoader.getApplication().getContentResolver().delete(DBConstant.Offline_Report_Columns.CONTENT_URI,
                                "_offline_broadcast_id=? AND _offline_action_id=? AND _offline_timestamp=?",
                                new String[]{broadcastId, actionId, timestamp});
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static synchronized void syncOfflineRequests() {
        try {
            AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
            if (TextUtils.isEmpty(preferences.getBackUpOfflineSync())) {
                return;
            }
            JSONArray data = new JSONObject(preferences.getBackUpOfflineSync()).optJSONArray("data");
            JSONArray remaining = new JSONArray();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                try {
                    String response = RetroFitClient.apiRequest(Integer.parseInt(entry.getString("OfflineSyncRequestType")),
                            entry.getString("OfflineSyncURL"), entry.getString("OfflineSyncJSON"), TAG, null, null, "", false);
                    if (!isSuccessFromApi(response) && !is400StatusCodeFromApi(response)) {
                        remaining.put(entry);
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                    remaining.put(entry);
                }
            }
            JSONObject offlineSync = new JSONObject();
            offlineSync.put("data", remaining);
            preferences.setBackUpOfflineSync(offlineSync.toString());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
