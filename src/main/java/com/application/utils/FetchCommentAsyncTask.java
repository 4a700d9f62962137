/*
 * Fetches one page of comments for an item in the background and hands the raw response string to
 * a listener. The constructor stores category, id, lastId and limit; doInBackground turns them
 * into a JSON request body and posts it through RetroFitClient, and onPostExecute passes the
 * result on unchanged.
 */
package com.application.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class FetchCommentAsyncTask extends AsyncTask<String, String, String> {

    private String TAG;
    private String mCategory;
    private String mId;
    private String mLastId;
    private String mLimit;
    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public FetchCommentAsyncTask(String TAG2, String category, String id, String lastId, String limit) {
        TAG = TAG2;
        mCategory = category;
        mId = id;
        mLimit = limit;
        mLastId = lastId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            JSONObject executeFetchCommentTask = JSONRequestBuilder.getPostFetchCommentForId(mCategory, mId, mLastId, mLimit);
            // A new OkHttpClient is created on each call, so this task shares no client instance
            // with other requests.
            return RetroFitClient.apiRequest(new OkHttpClient(), 1, null, executeFetchCommentTask, TAG, null, null);
        } catch (Exception mErrorMessage) {
            // Any exception becomes an error JSON string built from the exception text, so the
            // listener always gets a string and must tell a normal response from an error by its
            // content.
            return JSONRequestBuilder.getErrorMessageFromApi(mErrorMessage.toString()).toString();
        }
    }

    @Override
    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);
        if (onPostExecuteListener != null) {
            onPostExecuteListener.onPostExecute(file_url);
        }
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    public interface OnPostExecuteTaskListener {
        public void onPostExecute(String result);
    }
}
