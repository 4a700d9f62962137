/*
 * Sends broadcast and notification statistics to a stats API from a background queue and falls
 * back when a call cannot complete. Every method that posts a Runnable returns at once, and the
 * real work happens later on BroadcastUtils.backgroundQueue. Most of those Runnables check the
 * network, send a JSON body built by JsonBuilder through HttpClient2, and stop only when
 * BroadcastUtils reports the reply as success or final. Otherwise, statistic calls store a row in
 * the offline stats table through saveOfflineBroadcastStat, while the notification-read, block and
 * file calls hand the body to sendRequest for queuing. Two helpers first look up a cached
 * Universal by module and broadcast id and then delegate.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reports mobile actions on broadcasts to the API and keeps failed ones for later sync.
 */
public class BroadcastStatReporter {
    /**
     * Log tag used for AppLogger output and passed as the tag argument of every HttpClient2
     * request in this class.
     */
    public static final String TAG = "q04";

    public static String getTag() {
        return TAG;
    }

    public static boolean enabled;

    /**
     * Reports whether the current user is active.
     *
     * @param activeState - 0 when the user is deactivated, otherwise active
     */
    public static void reportUserActiveState(final int activeState) {
        // Only the outcome is logged. Unlike the statistic methods, a failed or offline report is
        // neither stored nor queued for retry.
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is sent when no employee id is stored, so a call made before the
                    // preferences hold one is dropped silently.
                    if ((!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getEmployeeId())))
                    {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getEmployeeId());
                        // The state is sent as text, so 0 becomes "0". Any nonzero value takes the
                        // active-user branches in the logging below.
                        jsonObject.put("IsActive", String.valueOf(activeState));
                        if (BroadcastUtils.isNetworkAvailable()) {
                            String resultStat = HttpClient2.request(1, "https://stats.example/api/employee/activeuser", jsonObject, TAG, null, null);

                            // An empty reply counts as failure. Any non-empty reply is logged as
                            // success without its content being checked.
                            if (TextUtils.isEmpty(resultStat))
                            {
                                // The early return only stops the active-user message from also
                                // being logged after the deactivate message.
                                if (activeState == 0) {
                                    AppLogger.debug(TAG, "USER DEACTIVATE REPORT SENT FAILED");
                                    return;
                                }
                                AppLogger.debug(TAG, "USER ACTIVE REPORT SENT FAILED");
                            } else {
                                if (activeState == 0) {
                                    AppLogger.debug(TAG, "USER DEACTIVATE REPORT SENT SUCCESS");
                                    return;
                                }
                                AppLogger.debug(TAG, "USER ACTIVE REPORT SENT SUCCESS");
                            }
                        } else {
                            if (activeState == 0)
                            {
                                AppLogger.debug(TAG, "USER DEACTIVATE REPORT SENT FAILED");
                            }
                            else
                                {
                                    AppLogger.debug(TAG, "USER ACTIVE REPORT SENT FAILED"); }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A method to delete user watch status of a broadcast
     *
     * @param universal - Universal data object, used to get module and broadcast ids.
     */
    public static void deleteUserReport(final Universal universal, final String notificationId, final String actionId, final String moduleIdName) {
        // The caller gets no result. Exceptions raised inside the Runnable reach only the log.
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (universal.getIsArchived()) return;  // Do not delete the mobile action if the broadcast is archived
                    // An empty action id ends the run before any request body is built or any
                    // network or database work is done.
                    if (TextUtils.isEmpty(actionId)) return;

                    String strModuleId = universal.getModuleID();
                    String strBroadcastId = universal.getBroadcastID();

                    AppLogger.debug(TAG, "deleteUserReportApi :: "+" -> "+actionId);
                    // moduleIdName fills the fourth slot of the statistics body, the same slot
                    // that updateUserReport fills with its action value.
                    JSONObject jsonObject = JsonBuilder.buildStatistics(strBroadcastId, strModuleId, actionId, moduleIdName);

                    if (BroadcastUtils.isNetworkAvailable()) {
                        // Request type 3 here matches the api type "3" that is written to the
                        // offline row whenever this call does not end in success or final.
                        String resultStat = HttpClient2.request(3, "https://stats.example/api/statistics", jsonObject, TAG, null, null);
                        // An empty reply, a reply that is neither success nor final, and a missing
                        // network all lead to the same offline save. Only a success or final reply
                        // ends without a stored row.
                        if (TextUtils.isEmpty(resultStat)) {
                            saveOfflineBroadcastStat(strBroadcastId, String.valueOf(3), strModuleId, notificationId, actionId, moduleIdName);
                        } else {
                            if (BroadcastUtils.isSuccessResponse(resultStat)) {
                                return;
                            }
                            if (BroadcastUtils.isFinalResponse(resultStat)) {
                                return;
                            }
                            saveOfflineBroadcastStat(strBroadcastId, String.valueOf(3), strModuleId, notificationId, actionId, moduleIdName);
                        }
                    } else {
                        saveOfflineBroadcastStat(strBroadcastId, String.valueOf(3), strModuleId, notificationId, actionId, moduleIdName);
                    }
                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });
    }

    /**
     * Synchronously looks up the cached Universal for the module and broadcast pair and hands it
     * to deleteUserReport, whose network work is then queued. If the query throws, returns no rows
     * or yields an empty list, a stub Universal carrying only the two ids is used, so the delete
     * is still attempted.
     */
    public static void deleteUserReportForBroadcast(String strBroadcastId, String strModuleId, String notificationId, String actionId, String moduleIdName) {
        try {
            Universal universal = null;
            Cursor cursor = null;
            try {
                cursor = ApplicationLoader.getAppContext().getContentResolver().query(
                        UniversalUri.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?", new String[]{strModuleId, strBroadcastId}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // When several rows share the pair, only the first Universal in the list is
                    // used.
                    ArrayList<Universal> list = Universal.retrieveFromDatabase(cursor);

                    if (list.size() > 0) {
                        universal = list.get(0);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
            } finally {
                // Closing in finally releases the cursor even when reading the rows threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if(null == universal)
            {
                AppLogger.debug(TAG,"Universal not found for "+strBroadcastId+" :: "+strModuleId);
                universal = new Universal();
                universal.setModuleID(strModuleId);
                universal.setBroadcastID(strBroadcastId);
            }

            deleteUserReport(universal, notificationId, actionId, moduleIdName);

        } catch (Exception e)
        {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Wraps BroadcastUtils.queueRequest, which takes the URL first, whereas this method takes the
     * body first. Any failure while queuing is only logged.
     */
    public static void sendRequest(final String body, final String strURL, final int requestType) {
        try {
            BroadcastUtils.queueRequest(strURL,body, requestType);
        } catch (Exception e)
        {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Saves a broadcast statistic offline, resolving the module id first
     *
     * @param strBroadcastId - Must Contain BroadcastID
     * @param strRequestType - Request type of the statistic
     * @param strModuleId    - Must Contain Module ID
     */
    public static void saveBroadcastStat(String strBroadcastId, String strRequestType, String strModuleId, String actionId, String moduleIdName) {
        try {
            // The resolved number is stored in the module id column, and the raw module id string
            // goes into the notificationId slot. If the string resolves to 7, for example, the row
            // stores "7".
            String moduleNumber = String.valueOf(BroadcastUtils.resolveModuleId(strModuleId));
            saveOfflineBroadcastStat(strBroadcastId, strRequestType, moduleNumber, strModuleId, actionId, moduleIdName);
        } catch (Exception e)
        {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Inserts one row into the offline stats table and never sends anything itself. Empty module
     * or broadcast ids are stored as "0", and an empty moduleIdName is stored as action value "1".
     */
    public static void saveOfflineBroadcastStat(String strBroadcastId, String strRequestType, String strModuleId, String notificationId, String actionId, String moduleIdName)
    {
        boolean saveStat = true;
        try {
            // The duplicate lookup runs only when the preferences report no logged-in user. While
            // a user is logged in, each identical call inserts another row.
            boolean isLoggedIn = ApplicationLoader.getInstance().getPreferences().isLoggedIn();
            AppLogger.logApiEvent("Api trying Saving Broadcast Stat Request " + strRequestType, (TextUtils.isEmpty(strModuleId) ? "0" : strModuleId) + " " + (TextUtils.isEmpty(strBroadcastId) ? "0" : strBroadcastId) + " " + actionId + " " + strRequestType, "trying",false);
            // Skip the stat if the same one is already stored
            if (!isLoggedIn) {
                // The lookup applies the same "0" substitutions as the insert, so an empty id
                // still matches rows saved earlier with "0".
                Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(OfflineStatUri.CONTENT_URI, null,
                        "_offline_module_id=? AND _offline_broadcast_id=? AND _offline_action_id=? AND _offline_api_type=?",
                        new String[]{(TextUtils.isEmpty(strModuleId) ? "0" : strModuleId), (TextUtils.isEmpty(strBroadcastId) ? "0" : strBroadcastId), actionId,strRequestType},null);
                // Any existing row with the same module, broadcast, action and api type blocks the
                // insert, whatever its sync flag or timestamp.
                if(null!=cursor && cursor.getCount()>0)
                {
                    saveStat = false;
                }
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            if(!saveStat) return;
            // An empty action id stops the save after the duplicate lookup, so this method writes
            // no row without an action id.
            if (TextUtils.isEmpty(actionId)) return;

            ContentValues values = new ContentValues();
            values.put("_offline_module_id", (TextUtils.isEmpty(strModuleId) ? "0" : strModuleId));
            values.put("_offline_broadcast_id", (TextUtils.isEmpty(strBroadcastId) ? "0" : strBroadcastId));
            values.put("_offline_action_id", actionId);
            values.put("_offline_api_type", strRequestType);
            values.put("_offline_action_value", TextUtils.isEmpty(moduleIdName) ? "1" : moduleIdName);
            // The timestamp is the wall-clock time in milliseconds when the row is saved, not when
            // the action took place.
            values.put("_offline_timestamp", System.currentTimeMillis());
            // Every new row starts with sync flag "0".
            values.put("_offline_sync_flag", "0");

            // If the insert throws, the exception is only logged and the statistic is not kept.
            ApplicationLoader.getAppContext().getContentResolver().insert(OfflineStatUri.CONTENT_URI, values);

            AppLogger.logApiEvent("Api Saving Offline Broadcast Stat Request " + strRequestType+" : ", values.toString(), "saved",false);

        } catch (Exception e) {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Marks a notification as read
     *
     * @param notificationID - Notification ID
     */
    public static void markNotificationRead(final String notificationID) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JsonBuilder.buildNotificationRead(notificationID);


                    String resultStat;
                    if (BroadcastUtils.isNetworkAvailable()) {
                        // Request type 2 is used both for this direct call and for the queued
                        // fallback below.
                        resultStat = HttpClient2.request(2, "https://stats.example/api/notifications/read", jsonObject, TAG, null, null);
                        if (TextUtils.isEmpty(resultStat))
                        {
                            // resultStat is reused to hold the request body for queuing, so the
                            // server's reply itself is never queued.
                            resultStat = jsonObject.toString();
                        }
                        else
                        {
                            if (BroadcastUtils.isSuccessResponse(resultStat))
                            {
                                return;
                            }
                            if (BroadcastUtils.isFinalResponse(resultStat)) {
                                return;
                            }
                            resultStat = jsonObject.toString();
                        }

                    } else {
                        resultStat = jsonObject.toString();
                    }
                    // Reached on an empty reply, on a reply that is neither success nor final, or
                    // when there is no network. In each case the JSON body is queued for the same
                    // URL.
                    sendRequest(resultStat, "https://stats.example/api/notifications/read", 2);

                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });
    }

    public static void blockEmployee(String strEmployeeID, String strReason, String strNotificationID) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JsonBuilder.buildStatistics("", "", "", "");
                    String resultStat;
                    if (BroadcastUtils.isNetworkAvailable()) {
                        // Uses the same send-or-queue pattern as markNotificationRead, with
                        // request type 2 and the block endpoint.
                        resultStat = HttpClient2.request(2, "https://stats.example/api/employee/block", jsonObject, TAG, null, null);
                        if (TextUtils.isEmpty(resultStat))
                        {
                            resultStat = jsonObject.toString();
                        }
                        else
                        {
                            if (BroadcastUtils.isSuccessResponse(resultStat))
                            {
                                return;
                            }
                            if (BroadcastUtils.isFinalResponse(resultStat)) {
                                return;
                            }
                            resultStat = jsonObject.toString();
                        }

                    } else {
                        resultStat = jsonObject.toString();
                    }
                    sendRequest(resultStat, "https://stats.example/api/employee/block", 2);

                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });
    }

    public static void updateUserReport(final Universal universal, final String notificationId, final String actionId, final String actionValue) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (universal.getIsArchived()) return;  // Do not update the mobile action if the broadcast is archived

                    // Both early returns leave run before the notification update further down, so
                    // archived broadcasts and empty actions never mark a notification read.
                    if (TextUtils.isEmpty(actionId)) return;

                    String strModuleId = universal.getModuleID();
                    String strBroadcastId = universal.getBroadcastID();

                    AppLogger.debug(TAG, "updateUserReportApi 5 : "+strModuleId+" : "+strBroadcastId+" -> "+actionId+" -> "+actionValue);
                    // When the Universal has no module id, it is resolved from notificationId
                    // instead. The resolved value is used only for the request and the offline
                    // row.
                    strModuleId = (TextUtils.isEmpty(strModuleId) ? String.valueOf(BroadcastUtils.resolveModuleId(notificationId)) : strModuleId);

                    JSONObject jsonObject = JsonBuilder.buildStatistics(strBroadcastId, strModuleId, actionId, actionValue);
                    if (BroadcastUtils.isNetworkAvailable()) {
                        String resultStat = HttpClient2.request(1, "https://stats.example/api/statistics", jsonObject, TAG, null, null);
                        if (TextUtils.isEmpty(resultStat)) {
                            saveOfflineBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, notificationId, actionId, actionValue);
                        } else {
                            // Stores offline unless the reply is success or final. No early return
                            // is used here, because the read-marking step below must still run.
                            if (!BroadcastUtils.isSuccessResponse(resultStat) && !BroadcastUtils.isFinalResponse(resultStat)) {
                                saveOfflineBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, notificationId, actionId, actionValue);
                            }
                        }
                    } else {
                        saveOfflineBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, notificationId, actionId, actionValue);
                    }

                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }

                // Sits outside the first try, so it runs after the statistic attempt even if that
                // attempt threw. It compares the action id with the configured read action,
                // ignoring case, and matches rows by the Universal's own ids rather than the
                // resolved module id.
                if (actionId.equalsIgnoreCase(Actions.getInstance().getRead())) {
                    // Mark the Notification Center's item read
                    try {
                        ContentValues values = new ContentValues();
                        values.put("_notification_is_read", "true");

                        // A failure here is only logged and does not affect whether the statistic
                        // was sent or stored.
                        ApplicationLoader.getInstance().getContentResolver()
                                .update(NotificationUri.CONTENT_URI, values,
                                        "_notification_module_id=? AND _notification_broadcast_id=?",
                                        new String[]{universal.getModuleID(), universal.getBroadcastID()});
                        AppLogger.debug(TAG, "Notification center updated successfully");
                    } catch (Exception e) {
                        AppLogger.debug(TAG, "" + e.getMessage());
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    public static void updateUserStatisticsReport(final String strBroadcastId, final String strModuleId, final String actionId, final String moduleNameValue) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.debug(TAG, "updateUserReportApi 4 : "+strModuleId+" : "+strBroadcastId+" -> "+actionId);
                    // The module id is resolved for the request body, but each fallback passes the
                    // raw id to saveBroadcastStat, which resolves it again for the stored row.
                    JSONObject jsonObject = JsonBuilder.buildStatistics(strBroadcastId, String.valueOf(BroadcastUtils.resolveModuleId(strModuleId)), actionId, moduleNameValue);
                    if (BroadcastUtils.isNetworkAvailable()) {
                        String resultStat = HttpClient2.request(1, "https://stats.example/api/statistics", jsonObject, TAG, null, null);
                        if (TextUtils.isEmpty(resultStat)) {
                            saveBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, actionId, moduleNameValue);
                        } else {
                            if (BroadcastUtils.isSuccessResponse(resultStat)) {
                                return;
                            }
                            if (BroadcastUtils.isFinalResponse(resultStat)) {
                                return;
                            }
                            saveBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, actionId, moduleNameValue);
                        }
                    } else {
                        saveBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, actionId, moduleNameValue);
                    }
                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });
    }

    /**
     * Looks up the Universal in the same way as deleteUserReportForBroadcast and forwards it to
     * updateUserReport. The analytics event fires only for a Universal found in the cache with a
     * read action, because it needs the cached title; the stub path sends the statistic without
     * it.
     */
    public static void updateUniversalReport(String strBroadcastId, String strModuleId, String notificationId, String actionId, String actionValue) {
        try {
            Universal universal = null;
            Cursor cursor = null;
            try {
                cursor = ApplicationLoader.getAppContext().getContentResolver().query(
                        UniversalUri.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?", new String[]{strModuleId, strBroadcastId}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ArrayList<Universal> list = Universal.retrieveFromDatabase(cursor);

                    if (list.size() > 0) {
                        universal = list.get(0);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if(null != universal)
            {
                updateUserReport(universal, notificationId, actionId, actionValue);
                // MixPanel.getInstance() is checked for null first, so missing analytics does not
                // stop the report.
                if (actionId.equalsIgnoreCase(Actions.getInstance().getRead()) && MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Broadcast Read", null, null, null, null, null, null, null, null, null, null, null, universal.getTitle(), BroadcastUtils.resolveModuleName(strModuleId), null);
                }
            }
            else
            {
                AppLogger.debug(TAG,"Universal not found for "+strBroadcastId+" :: "+strModuleId);
                universal = new Universal();
                universal.setModuleID(strModuleId);
                universal.setBroadcastID(strBroadcastId);
                updateUserReport(universal, notificationId, actionId, actionValue);
            }

        } catch (Exception e)
        {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Never calls the API. It only stores an offline row with api type 1 and an empty notification
     * id.
     */
    public static void updateUserReportWithoutAuth(final String strBroadcastId, final String strModuleId, final String actionId, final String actionValue) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.debug(TAG, "updateUserReportApiWithoutAuth:: "+strModuleId+" : "+strBroadcastId+" -> "+actionId+" -> "+actionValue);

                    // Empty ids and the values "0" and "-1" for either id are rejected. For
                    // example, broadcast "12" with module "-1" is dropped before any row is
                    // written.
                    if(TextUtils.isEmpty(strBroadcastId) || TextUtils.isEmpty(strModuleId) || strBroadcastId.equalsIgnoreCase("0") || strBroadcastId.equalsIgnoreCase("-1") || strModuleId.equalsIgnoreCase("0") || strModuleId.equalsIgnoreCase("-1"))
                    {
                        return;
                    }

                    saveOfflineBroadcastStat(strBroadcastId, String.valueOf(1), strModuleId, "", actionId, actionValue);

                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }

            }
        });
    }

    public static void updateFileStatistics(final String strBroadcastId, final String strModuleId, final String moduleName) {
        BroadcastUtils.backgroundQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.debug(TAG, "updateUserReportApi 5 All String : -> "+strModuleId);
                    // An empty module id ends the run, but an empty broadcast id is still sent.
                    if (TextUtils.isEmpty(strModuleId)) return;

                    JSONObject jsonObject = JsonBuilder.buildFileStatistics(strBroadcastId, strModuleId, moduleName);

                    String resultStat;
                    if (BroadcastUtils.isNetworkAvailable()) {
                        resultStat = HttpClient2.request(1, "https://stats.example/api/file-statistics", jsonObject, TAG, null, null);

                        if (TextUtils.isEmpty(resultStat))
                        {
                            resultStat = jsonObject.toString();
                        }
                        else
                        {
                            if (BroadcastUtils.isSuccessResponse(resultStat))
                            {
                                return;
                            }
                            if (BroadcastUtils.isFinalResponse(resultStat)) {
                                return;
                            }
                            resultStat = jsonObject.toString();
                        }

                    } else {
                        resultStat = jsonObject.toString();
                    }

                    // Same fallback as markNotificationRead, but the body is queued with request
                    // type 1 for the file-statistics endpoint.
                    sendRequest(resultStat, "https://stats.example/api/file-statistics", 1);
                } catch (Exception e) {
                    AppLogger.logException(TAG, e);
                }
            }
        });
    }
}
