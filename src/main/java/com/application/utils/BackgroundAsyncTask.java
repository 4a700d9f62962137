/*
 * Runs one JSON API call off the UI thread and hands the raw response string to a listener. Each
 * constructor picks a body: a JSON object, or a JSON array when isJSONArr is set. onPreExecute
 * optionally shows a MobcastProgressDialog, doInBackground sends the body through
 * RetroFitClient.apiRequest, and onPostExecute gives the result to the listener and then dismisses
 * the dialog. The listener must be set before the task finishes, because it is read only in
 * onPostExecute.
 */
package com.application.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.application.ui.view.MobcastProgressDialog;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/***********************************************************************************************
 * Class Description: Background AsyncTask class to perform background action.
 ***********************************************************************************************/
public class BackgroundAsyncTask extends AsyncTask<String, String, String> {

    private String TAG;
    private PowerManager.WakeLock mWakeLock;
    private MobcastProgressDialog mProgressDialog;
    private Context mContext;
    private String mURL;
    private JSONObject mJSONObj;
    private JSONArray mJSONArr;
    private int mRequestType;
    private boolean isToShowLoader, isJSONArr;
    private String mLoaderMessage;
    /**
     * Called on the UI thread with either the response or the error JSON string; when it is null,
     * the result is dropped.
     */
    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public interface OnPostExecuteTaskListener {
        public void onPostExecute(String fullGooglePlacesInformation);
    }

    /**
     * Object-body constructor: isJSONArr stays false, and a null body becomes an empty JSONObject
     * so doInBackground always has an object to send.
     */
    public BackgroundAsyncTask(Context context, boolean isToShowLoader, String mLoaderTextMessage, JSONObject mJSONObject, String mURL, int mRequestType, String moduleName) {
        try {
            this.TAG = moduleName;
            this.mContext = context;
            this.mJSONObj = mJSONObject;
            this.mURL = mURL;
            this.isToShowLoader = isToShowLoader;
            this.mLoaderMessage = mLoaderTextMessage;
            this.mRequestType = mRequestType;
            if (this.mJSONObj == null)
                this.mJSONObj = new JSONObject();
        } catch (Exception e) {
            FileLog.e(moduleName, e);
        }
    }

    /**
     * Array-body constructor: doInBackground sends mJSONArr instead of mJSONObj only when the
     * isJSONArr passed here is true.
     */
    public BackgroundAsyncTask(Context context, boolean isToShowLoader, String mLoaderTextMessage, JSONArray mJSONArr, String mURL, int mRequestType, String moduleName, boolean isJSONArr) {
        try {
            this.TAG = moduleName;
            this.mContext = context;
            this.mJSONArr = mJSONArr;
            this.mURL = mURL;
            this.isToShowLoader = isToShowLoader;
            this.mLoaderMessage = mLoaderTextMessage;
            this.mRequestType = mRequestType;
            this.isJSONArr = isJSONArr;
        } catch (Exception e) {
            FileLog.e(moduleName, e);
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A null context or isToShowLoader false runs the task without a loader; an empty
            // message keeps the dialog's own text.
            if (mContext != null && isToShowLoader) {
                mProgressDialog = new MobcastProgressDialog(mContext);
                if (!TextUtils.isEmpty(mLoaderMessage)) {
                    mProgressDialog.setMessage(mLoaderMessage);
                }
                mProgressDialog.show();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute() arguments in params are not read; the URL, body and request type all come
        // from the constructor.
        try {
            String mResponse = "";
            // A new OkHttpClient is built for every run, so no client is shared between tasks.
            OkHttpClient mOkHttpClient = new OkHttpClient();
            if (isJSONArr) {
                mResponse = RetroFitClient.apiRequest(mOkHttpClient, mRequestType, mURL, mJSONArr, TAG, null, null);
            } else {
                mResponse = RetroFitClient.apiRequest(mOkHttpClient, mRequestType, mURL, mJSONObj, TAG, null, null);
            }
            return mResponse;
        } catch (Exception e) {
            // Any exception from the request becomes the error JSON that JSONRequestBuilder builds
            // from the fixed text mErrorMessage, so the listener still receives a string.
            return JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            // The listener runs before the dialog is dismissed. If it throws, the dismiss
            // still runs before the catch below.
            try {
                if (onPostExecuteListener != null)
                    onPostExecuteListener.onPostExecute(response);
            } finally {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected void onCancelled() {
        // Only delegates to AsyncTask, which skips onPostExecute after cancellation, so the
        // listener is not called.
        super.onCancelled();
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    /**
     * Takes a partial wake lock named after this class and keeps it in mWakeLock so
     * releasePowerLock can release it.
     */
    @SuppressLint("Wakelock")
    private void acquirePowerLock() {
        try {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Releases and clears mWakeLock; any exception, such as when no lock was ever acquired, is
     * ignored.
     */
    private void releasePowerLock() {
        try {
            mWakeLock.release();
            mWakeLock = null;
        } catch (Exception e) {
        }
    }
}
