/*
 * Reports user actions on broadcasts, files, remote sessions and notifications to statistics
 * endpoints. Each send is posted as a Runnable on Utilities.reportQueue, so callers return at
 * once. When there is no connection, the response is empty, or the response is neither a success
 * nor a 400 status, the report is stored for later: broadcast reports become rows in the offline
 * report table, and the other kinds are saved as JSON with their URL through
 * Utilities.addJSONToOfflineSync. A 400 response is neither retried nor stored. The id-based
 * broadcast overloads first look up the Universal record, then delegate to the Universal-based
 * overloads.
 */
package com.application.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.sqlite.DBConstant;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class UserReport {

    private static final String TAG = "UserReport";
    public static boolean isTraingReadSentOnce = false;

    private static final String STATISTICS_API = "https://reports.example/api/statistics";
    private static final String FILE_STATISTICS_API = "https://reports.example/api/file-statistics";
    private static final String BLOCK_API = "https://reports.example/api/employee/block";
    private static final String NOTIFICATION_READ_API = "https://reports.example/api/notifications/read";

    /**
     * The category is a module name, so it is converted to a numeric module id for the request. On
     * failure, the offline row stores the name, and updateOfflineReport converts it again.
     */
    public static void updateUserReportApi(final String mId, final String mCategory, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    FileLog.e(TAG, "updateUserReportApi 4 : " + mCategory + " : " + mId + " -> " + mActionId);

                    JSONObject params = JSONRequestBuilder.getPostUpdateReport(mId, String.valueOf(Utilities.getModuleIdFromName(mCategory)), mActionId, mDuration);

                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 1, STATISTICS_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            // The API is treated as having handled the request when the response
                            // is either a success or a 400. Any other non-empty response falls
                            // through to offline storage.
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response)) {
                                updateOfflineReport(mId, String.valueOf(1), mCategory, mActionId, mDuration);
                            }
                        }
                        else {
                            updateOfflineReport(mId, String.valueOf(1), mCategory, mActionId, mDuration);
                        }
                    }
                    else {
                        updateOfflineReport(mId, String.valueOf(1), mCategory, mActionId, mDuration);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * The send is attempted only once. Nothing is stored offline when there is no connection or
     * the request fails, and exceptions are dropped without logging.
     */
    public static void updateUserReportApiWithoutAuth(final String mId, final String mCategory, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    FileLog.e(TAG, "updateUserReportApiWithoutAuth:: " + mCategory + " : " + mId + " -> " + mActionId);

                    // Unlike the authenticated variant, the category is passed on as given and is
                    // not converted to a module id.
                    JSONObject params = JSONRequestBuilder.getPostUpdateReportWithoutAuth(mId, mCategory, mActionId, mDuration);

                    if (Utilities.isInternetConnected()) {

                        RetroFitClient.postJSONWithoutAuth(new OkHttpClient(), STATISTICS_API, params.toString(), TAG);
                    }
                }
                catch (Exception e) {
                }
            }
        });
    }

    /**
     * The database lookup runs on the caller's thread. Only the network send is queued, through
     * the Universal overload.
     */
    public static void updateUserReportApi(final String mId, final String mModuleid, final String mCategory, final String mActionId, final String mDuration) {

        try {

            Universal universalObj = null;

            try {

                // Only the first matching broadcast row is used when several rows share the module
                // id and broadcast id.
                Cursor cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{mModuleid, mId}, null);
                if (cursor != null && cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    ArrayList<Universal> universalList = Universal.retrieveFromDatabase(cursor);

                    if (universalList.size() > 0) {
                        universalObj = universalList.get(0);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                FileLog.e(TAG, e);
            }

            if (universalObj != null) {

                // The report is queued before the read check below. If mActionId is null, the
                // report has already been queued, and the resulting exception only skips the
                // analytics event.
                updateUserReportApi(universalObj, mCategory, mActionId, mDuration);

                // The analytics event is sent only for the read action, compared ignoring case.
                if (mActionId.equalsIgnoreCase(Actions.getInstance().getRead())) {

                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().actionPerformed("Broadcast Read", null, null, null, null, null, null, null, null, null, null, null, universalObj.getTitle(), Utilities.getModuleClientName(mModuleid), null);
                    }
                }
            }
            else {
                FileLog.e(TAG, "Universal not found for " + mId + " :: " + mModuleid);
            }
        }
        catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Broadcast and module ids are taken from the Universal record, so the caller's category
     * matters only as a fallback and as the name stored offline. A null record throws inside the
     * Runnable, and that exception is logged.
     */
    public static void updateUserReportApi(final Universal mUniversalObj, final String mCategory, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    // Archived items produce no report, whether online or offline.
                    if (mUniversalObj.getIsArchived()) {
                        return;
                    }

                    String mId = mUniversalObj.getModuleID();
                    String broadcastId = mUniversalObj.getBroadcastID();

                    FileLog.e(TAG, "updateUserReportApi 5 : " + mId + " : " + broadcastId + " -> " + mActionId + " -> " + mDuration);

                    // Example: a record with an empty module id and the category name of a known
                    // module sends that module's numeric id, derived from the name.
                    String moduleId = TextUtils.isEmpty(mId) ? String.valueOf(Utilities.getModuleIdFromName(mCategory)) : mId;

                    JSONObject params = JSONRequestBuilder.getPostUpdateReport(broadcastId, moduleId, mActionId, mDuration);

                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 1, STATISTICS_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response) ) {
                                // Because the already resolved module id is stored directly, this
                                // uses the six-argument overload, which skips the name-to-id
                                // conversion.
                                updateOfflineReport(broadcastId, String.valueOf(1), moduleId, mCategory, mActionId, mDuration);
                            }
                        }
                        else {
                            updateOfflineReport(broadcastId, String.valueOf(1), moduleId, mCategory, mActionId, mDuration);
                        }
                    }
                    else {
                        updateOfflineReport(broadcastId, String.valueOf(1), moduleId, mCategory, mActionId, mDuration);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Same lookup as the id-based update overload, but it delegates to the Universal-based delete
     * and sends no analytics event.
     */
    public static void deleteUserReportApi(final String mId, final String mModuleid, final String mCategory, final String mActionId, final String mDuration) {

        try {

            Universal universalObj = null;

            try {

                Cursor cursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{mModuleid, mId}, null);
                if (cursor != null && cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    ArrayList<Universal> universalList = Universal.retrieveFromDatabase(cursor);

                    if (universalList.size() > 0) {
                        universalObj = universalList.get(0);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                FileLog.e(TAG, e);
            }

            if (universalObj != null) {
                deleteUserReportApi(universalObj, mCategory, mActionId, mDuration);
            }
            else {
                FileLog.e(TAG, "Universal not found for " + mId + " :: " + mModuleid);
            }
        }
        catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sends with request type 3 to the same statistics endpoint. The module id comes only from the
     * record, with no fallback to the category.
     */
    public static void deleteUserReportApi(final Universal mUniveralObj, final String mCategory, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mUniveralObj.getIsArchived()) {
                        return;
                    }

                    String Id = mUniveralObj.getModuleID();
                    String broadcastId = mUniveralObj.getBroadcastID();

                    FileLog.e(TAG, "deleteUserReportApi ::  -> " + mActionId);

                    JSONObject params = JSONRequestBuilder.getPostUpdateReport(broadcastId, Id, mActionId, mDuration);

                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 3, STATISTICS_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response) ) {
                                // The stored api type "3" matches the request type used above, so
                                // an offline row records which request kind failed.
                                updateOfflineReport(broadcastId, String.valueOf(3), Id, mCategory, mActionId, mDuration);
                            }
                        }
                        else {
                            updateOfflineReport(broadcastId, String.valueOf(3), Id, mCategory, mActionId, mDuration);
                        }
                    }
                    else {
                        updateOfflineReport(broadcastId, String.valueOf(3), Id, mCategory, mActionId, mDuration);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * File statistics go to their own endpoint. On failure, the full request JSON is stored with
     * the URL and type 1 rather than as a broadcast row.
     */
    public static void updateUserReportFileApi(final String mFileId, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    FileLog.e(TAG, "updateUserReportApi 5 All String : -> " + mActionId);

                    JSONObject params = JSONRequestBuilder.getPostUpdateFileReport(mFileId, mActionId, mDuration);
                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 1, FILE_STATISTICS_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response)) {
                                updateOfflineFileReport(params.toString(), FILE_STATISTICS_API, 1);
                            }
                        }
                        else {
                            updateOfflineFileReport(params.toString(), FILE_STATISTICS_API, 1);
                        }
                    }
                    else {
                        updateOfflineFileReport(params.toString(), FILE_STATISTICS_API, 1);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Remote session details are sent with request type 2. On failure, they are stored as JSON for
     * offline sync under the same URL and type.
     */
    public static void updateUserRemoteReportApi(final String mRemotePort, final String mRemotePin, final String mRemoteDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = JSONRequestBuilder.getPostUpdateRemoteReport(mRemotePort, mRemotePin, mRemoteDuration);
                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 2, BLOCK_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response)) {
                                updateOfflineFileReport(params.toString(), BLOCK_API, 2);
                            }
                        }
                        else {
                            updateOfflineFileReport(params.toString(), BLOCK_API, 2);
                        }
                    }
                    else {
                        updateOfflineFileReport(params.toString(), BLOCK_API, 2);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Marks one notification as read with request type 2, falling back to JSON offline storage in
     * the same way as the remote report.
     */
    public static void updateUserNotificationReportApi(final String mId) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject params = JSONRequestBuilder.getPostNotificationRead(mId);

                    if (Utilities.isInternetConnected()) {

                        String response = RetroFitClient.apiRequest(new OkHttpClient(), 2, NOTIFICATION_READ_API, params, TAG, null, null);

                        if (!TextUtils.isEmpty(response)) {
                            if (!Utilities.isSuccessFromApi(response) && !Utilities.is400StatusCodeFromApi(response)) {
                                updateOfflineFileReport(params.toString(), NOTIFICATION_READ_API, 2);
                            }
                        }
                        else {
                            updateOfflineFileReport(params.toString(), NOTIFICATION_READ_API, 2);
                        }
                    }
                    else {
                        updateOfflineFileReport(params.toString(), NOTIFICATION_READ_API, 2);
                    }
                }
                catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Sends with request type 3, with no connectivity check and no offline fallback. The response
     * is ignored, and any exception is dropped without logging.
     */
    public static void updateUserDeleteReportApi(final String mId, final String mCategory, final String mActionId, final String mDuration) {

        Utilities.reportQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {

                    FileLog.e(TAG, mCategory + " : " + mId + " -> " + mActionId);
                    // The category is passed as given in the module position, without conversion
                    // to a module id.
                    JSONObject params = JSONRequestBuilder.getPostUpdateReport(mId, mCategory, mActionId, mDuration);

                    RetroFitClient.apiRequest(new OkHttpClient(), 3, STATISTICS_API, params, TAG, null, null);
                }
                catch (Exception e) {
                }
            }
        });
    }

    /**
     * Used by callers that hold only a module name. The name is converted to a numeric id before
     * the row is stored.
     */
    public static void updateOfflineReport(String broadcastId, String apiType, String moduleName, String actionId, String actionValue) {

        try {

            ContentValues cv = new ContentValues();
            cv.put("_offline_module_id", String.valueOf(Utilities.getModuleIdFromName(moduleName)));
            cv.put("_offline_broadcast_id", broadcastId);
            cv.put("_offline_action_id", actionId);
            cv.put("_offline_api_type", apiType);
            // An empty or null action value is stored as "1".
            cv.put("_offline_action_value", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
            // The insert time in milliseconds is stored with each row.
            cv.put("_offline_timestamp", System.currentTimeMillis());
            // Every new row is written with sync flag "0".
            cv.put("_offline_sync_flag", "0");

            ApplicationLoader.getApplication().getContentResolver().insert(DBConstant.Offline_Report_Columns.CONTENT_URI, cv);
        }
        catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Same row layout as the five-argument overload, but the caller supplies the module id, which
     * is stored as is.
     */
    public static void updateOfflineReport(String broadcastId, String apiType, String moduleId, String moduleName, String actionId, String actionValue) {

        try {

            ContentValues cv = new ContentValues();
            cv.put("_offline_module_id", moduleId);
            cv.put("_offline_broadcast_id", broadcastId);
            cv.put("_offline_action_id", actionId);
            cv.put("_offline_api_type", apiType);
            cv.put("_offline_action_value", TextUtils.isEmpty(actionValue) ? "1" : actionValue);

            cv.put("_offline_timestamp", System.currentTimeMillis());
            cv.put("_offline_sync_flag", "0");

            ApplicationLoader.getApplication().getContentResolver().insert(DBConstant.Offline_Report_Columns.CONTENT_URI, cv);
        }
        catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Stores a serialized request with its URL and request type through
     * Utilities.addJSONToOfflineSync. Any failure is logged, and the report is then lost.
     */
    public static void updateOfflineFileReport(final String params, String url, int type) {

        try {

            Utilities.addJSONToOfflineSync(url, params, type);
        }
        catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

}
