/*
 * Refreshes locally stored action totals for content items from a server bulk-statistics response.
 * doInBackground sends mJSONObject through RetroFitClient. updateActionsInDB then picks one of six
 * table writers by mCategory, and each writer walks the response's "data" array and updates one
 * row per record through the ContentResolver. A writer sets the shared isSuccess flag once it has
 * parsed "data" and finished its loop, and onPostExecute hands that flag to the listener. The wake
 * lock taken in onPreExecute is released in onPostExecute or onCancelled, so the CPU stays on
 * through the request and the database writes.
 */
package com.application.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;

import com.application.beans.Actions;
import com.application.sqlite.DBConstant;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the request body to the bulk statistics endpoint on a background thread. It copies the
 * returned per-item action totals into the local table chosen by the category, and holds a partial
 * wake lock from onPreExecute until onPostExecute or cancellation.
 */
public class FetchFeedActionAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Starts false and becomes true only when a table writer parses the response's "data" array
     * and finishes its loop, even if some records inside it failed. A failed request or an
     * unparsable body leaves it false.
     */
    private boolean isSuccess = false;

    public interface OnPostExecuteFeedActionTaskListener {
        /**
         * Called on the UI thread from onPostExecute with the raw response string and the
         * isSuccess flag.
         */
        public void onPostExecute(String result, boolean isSuccess);
    }

    /**
     * Optional; when null the task still updates the database but reports nothing.
     */
    OnPostExecuteFeedActionTaskListener onPostExecuteListener;

    /**
     * Request body passed unchanged to RetroFitClient.apiRequest.
     */
    private JSONObject mJSONObject;
    /**
     * Passed to RetroFitClient and used as the FileLog tag.
     */
    private String TAG;
    /**
     * Used for the content resolver and the power service. A null context skips the wake lock, and
     * each table writer then fails on getContentResolver and only logs.
     */
    private Context mContext;
    /**
     * Selects the target table; updateActionsInDB compares it case-insensitively.
     */
    private String mCategory;
    /**
     * Only the mobcast writer uses it, as the second selection argument.
     */
    private String mModuleId;

    /**
     * Set in acquirePowerLock and cleared to null after a successful release.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Only stores its arguments; nothing runs until execute triggers onPreExecute.
     */
    public FetchFeedActionAsyncTask(Context context, String category, String moduleId,
                                    JSONObject jsonObject, String tag) {
        this.TAG = tag;
        this.mContext = context;
        this.mCategory = category;
        this.mJSONObject = jsonObject;
        this.mModuleId = moduleId;
    }

    /**
     * Must be set before the task finishes, because onPostExecute reads the field only once.
     */
    public void setOnPostExecuteFeedActionTaskListener(
            OnPostExecuteFeedActionTaskListener listener) {
        this.onPostExecuteListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a context no lock is taken, and the later release hits a null mWakeLock, which
        // releasePowerLock catches.
        if (mContext != null) {
            acquirePowerLock();
        }
    }

    /**
     * Database updates happen here, before onPostExecute, so the listener sees rows already
     * written. Returns either the server response or an error-message JSON string.
     */
    @Override
    protected String doInBackground(String... uri) {
        String responseString = null;

        /**
         * Retro fit
         */
        OkHttpClient client = new OkHttpClient();
        try {
            // If the request throws, updateActionsInDB is skipped and isSuccess stays false.
            responseString = RetroFitClient.apiRequest(client, 1, "https://feeds.example/api/statistics/bulk/fetch",
                    mJSONObject,
                    TAG, null, null);
            // This call sits inside the same try, so an exception escaping the dispatch, such as
            // one from a null mCategory, replaces a successful response with the error message.
            updateActionsInDB(responseString);
        } catch (Exception e) {
            // JSONRequestBuilder builds the returned text from the given key. onPostExecute checks
            // it with Utilities.isSuccessFromApi like any other response.
            responseString = JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Releasing first drops the lock even if the listener then throws; listener exceptions
            // are caught and logged below.
            releasePowerLock();
            if (onPostExecuteListener != null) {
                // The listener is called only when Utilities.isSuccessFromApi accepts the result,
                // so a failed request produces no callback. When it is called, isSuccess can still
                // be false if the body had no parsable "data" array.
                if (Utilities.isSuccessFromApi(result)) {
                    onPostExecuteListener.onPostExecute(result, isSuccess);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so it is the other place the
     * wake lock is released.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        releasePowerLock();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(String result) {
        // The default AsyncTask.onCancelled(Result) calls the no-argument onCancelled, which
        // releases the wake lock.
        super.onCancelled(result);
    }

    /**
     * Each category has its own table, column names and id column, but every branch reads the same
     * response shape: {"data":[{"BroadcastID":..., "Actions":[{"ActionID":..., "Total":...}]}]}.
     */
    private void updateActionsInDB(String data) {

        // Comparisons ignore case, so "Mobcast" and "MOBCAST" both select the mobcast table.
        if (mCategory.equalsIgnoreCase("mobcast")) {
            updateActionsInMobcast(data);
        } else if (mCategory.equalsIgnoreCase("TargetedNotification")) {
            updateActionsInTarget(data);
        } else if (mCategory.equalsIgnoreCase("training") || mCategory.equalsIgnoreCase("QuestionBank")) {
            updateActionsInTraining(data);
        } else if (mCategory.equalsIgnoreCase("event")) {
            updateActionsInEvent(data);
        } else if (mCategory.equalsIgnoreCase("conference")) {
            updateActionsInConference(data);
        } else {
            updateActionsInBroadcast(data);
        }
    }

    /**
     * Example: the record {"BroadcastID":"7","Actions":[{"ActionID":r,"Total":"12"}]}, with r
     * equal to the read id, sets _mobcast_view_count to "12" in the row whose _mobcast_id is 7 and
     * whose module id is mModuleId.
     */
    private void updateActionsInMobcast(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            // A missing or non-array "data" key throws to the outer catch, so no rows change and
            // isSuccess stays false.
            JSONArray mobcastRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < mobcastRecords.length(); i++) {
                // Each record has its own try, so a bad record is logged and the loop moves on to
                // the next one.
                try {
                    /**
                     * Update each mobcast record in DB
                     */

                    JSONObject mobcastRecord = mobcastRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        // A missing "Actions" array is logged, but the update below still runs
                        // with whatever totals were collected before the failure, possibly none.
                        JSONArray actions = mobcastRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            // An action matching neither read nor like is ignored. If two actions
                            // share an id, the later Total overwrites the earlier one in the
                            // ContentValues.
                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                // Totals are stored as the strings the server sent; no numeric
                                // parsing happens here.
                                contentValues.put("_mobcast_view_count", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_mobcast_seen_no", action.getString("Total"));
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    // Rows are matched on both item id and mModuleId, while the other writers
                    // match on id alone. A record without BroadcastID throws here and is skipped.
                    resolver.update(DBConstant.Mobcast_Columns.CONTENT_URI, contentValues, "_mobcast_id=? AND _mobcast_module_id=?",
                            new String[]{mobcastRecord.getString("BroadcastID"), mModuleId});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            // Reached after the loop even if every record failed.
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Same flow as the mobcast writer, against the Target_Columns table and keyed only by
     * _target_id.
     */
    private void updateActionsInTarget(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray targetRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < targetRecords.length(); i++) {
                try {
                    /**
                     * Update each target record in DB
                     */

                    JSONObject targetRecord = targetRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        JSONArray actions = targetRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                contentValues.put("_target_view_count", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_target_seen_no", action.getString("Total"));
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    resolver.update(DBConstant.Target_Columns.CONTENT_URI, contentValues, "_target_id=?",
                            new String[]{targetRecord.getString("BroadcastID")});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Serves both the training and QuestionBank categories, so rows of both are looked up by
     * _training_id alone.
     */
    private void updateActionsInTraining(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray trainingRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < trainingRecords.length(); i++) {
                try {
                    /**
                     * Update each training record in DB
                     */

                    JSONObject trainingRecord = trainingRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        JSONArray actions = trainingRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                contentValues.put("_training_view_count", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_training_seen_no", action.getString("Total"));
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    resolver.update(DBConstant.Training_Columns.CONTENT_URI, contentValues, "_training_id=?",
                            new String[]{trainingRecord.getString("BroadcastID")});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Default writer for any category not matched above; read and like totals go to _viewcount and
     * _likecount.
     */
    private void updateActionsInBroadcast(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray broadcastRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < broadcastRecords.length(); i++) {
                try {
                    /**
                     * Update each broadcast record in DB
                     */

                    JSONObject broadcastRecord = broadcastRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        JSONArray actions = broadcastRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                contentValues.put("_viewcount", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_likecount", action.getString("Total"));
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    resolver.update(DBConstant.Broadcast_Columns.CONTENT_URI, contentValues, "_broadcastid=?",
                            new String[]{broadcastRecord.getString("BroadcastID")});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Event records also carry an accept total, stored as _event_going_no, alongside read and
     * like.
     */
    private void updateActionsInEvent(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray eventRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < eventRecords.length(); i++) {
                try {
                    /**
                     * Update each event record in DB
                     */

                    JSONObject eventRecord = eventRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        JSONArray actions = eventRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                contentValues.put("_event_read_no", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_event_like_no", action.getString("Total"));
                            }

                            // This check is independent of the two before it, so an ActionID equal
                            // to several Actions ids fills each matching column.
                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAccept())) {
                                contentValues.put("_event_going_no", action.getString("Total"));
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    resolver.update(DBConstant.Event_Columns.CONTENT_URI, contentValues, "_event_id=?",
                            new String[]{eventRecord.getString("BroadcastID")});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Same three-action mapping as events, written to the conference table and keyed by
     * _conference_id.
     */
    private void updateActionsInConference(String data) {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray coferenceRecords = jsonObject.getJSONArray("data");

            for (int i = 0; i < coferenceRecords.length(); i++) {
                try {
                    /**
                     * Update each conference record in DB
                     */

                    JSONObject conferenceRecord = coferenceRecords.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    /**
                     * Collect the action totals
                     */

                    try {
                        JSONArray actions = conferenceRecord.getJSONArray("Actions");
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject action = actions.getJSONObject(j);

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                                contentValues.put("_conference_read_no", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                                contentValues.put("_conference_like_no", action.getString("Total"));
                            }

                            if (action.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAccept())) {
                                contentValues.put("_conference_going_no", action.getString("Total"));
                            }

                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    resolver.update(DBConstant.Conference_Columns.CONTENT_URI, contentValues, "_conference_id=?",
                            new String[]{conferenceRecord.getString("BroadcastID")});
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Failures here are logged and leave mWakeLock null.
     */
    @SuppressLint("Wakelock")
    private void acquirePowerLock() {
        try {

            PowerManager powerManager = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running while the screen may turn off; the class name
            // serves as the lock's tag.
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Called from both onPostExecute and onCancelled. Any exception is swallowed, including the
     * one from a null mWakeLock when acquisition was skipped or failed.
     */
    private void releasePowerLock() {
        try {
            mWakeLock.release();
            // Cleared so a repeated call does not touch the already released lock; the resulting
            // null access is caught below.
            mWakeLock = null;
        } catch (Exception e) {

        }
    }
}
