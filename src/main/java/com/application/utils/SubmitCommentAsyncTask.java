/*
 * Sends one comment to the API on an AsyncTask worker thread and hands the raw response string to
 * an optional listener once the task completes. The constructor captures the tag, category, id and
 * comment. doInBackground builds the request body from them through JSONRequestBuilder, and
 * onPostExecute forwards the result.
 */
package com.application.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SubmitCommentAsyncTask extends AsyncTask<String, String, String> {

    private String mId, mCategory, mComment;
    private String TAG;

    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public SubmitCommentAsyncTask(String mTag, String mCategory, String mId, String mComment) {

        this.TAG = mTag;

        this.mCategory = mCategory;
        this.mId = mId;
        this.mComment = mComment;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The varargs passed to execute are ignored; every request value comes from the fields set in
     * the constructor.
     */
    protected String doInBackground(String... args) {

        String response = "";
        try {
            JSONObject postDataParams = JSONRequestBuilder.getPostSubmitComment(mCategory, mId, mComment);
            response = RetroFitClient.apiRequest(new OkHttpClient(), 1, null, postDataParams, TAG, null, null);
        }
        catch (Exception ex) {
            // Any failure while building or sending is turned into an error JSON string from
            // JSONRequestBuilder, so the listener receives a string rather than an exception.
            response = JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
        }

        return response;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // This runs on the UI thread. If no listener was set by the time the task finishes, the
        // result is discarded.
        if (onPostExecuteListener != null){
            onPostExecuteListener.onPostExecute(result);
        }
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    public interface OnPostExecuteTaskListener {
        public abstract void onPostExecute(String result);
    }

}
