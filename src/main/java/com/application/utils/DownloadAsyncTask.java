package com.application.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.application.ui.view.MobcastProgressDialog;

import okhttp3.OkHttpClient;

/**
 * Downloads one file off the main thread into the path given, optionally behind a progress
 * dialog, and tells the listener on the main thread whether it worked.
 */
public class DownloadAsyncTask extends AsyncTask<String, Void, Boolean> {

    private String TAG;
    private Context mContext;
    private boolean isToShowLoader;
    private boolean isWithAuthorization;
    private String mURL;
    private String mFilePath;
    private int mMediaType;
    private long mFileSize;
    private MobcastProgressDialog mProgressDialog;
    private OnPostExecuteListener onPostExecuteListener;

    /**
     * @param isToShowLoader      show a progress dialog while downloading
     * @param isWithAuthorization send the stored authorization token with the request
     * @param mediaType           the file's media type (Utilities.getMediaType), for the log
     * @param fileSize            the file's size in bytes as the server gave it, for the log
     */
    public DownloadAsyncTask(Context context, boolean isToShowLoader, boolean isWithAuthorization, String url, String filePath, int mediaType, long fileSize, String tag) {
        this.TAG = tag;
        this.mContext = context;
        this.isToShowLoader = isToShowLoader;
        this.isWithAuthorization = isWithAuthorization;
        this.mURL = url;
        this.mFilePath = filePath;
        this.mMediaType = mediaType;
        this.mFileSize = fileSize;
    }

    public void setOnPostExecuteListener(OnPostExecuteListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (mContext != null && isToShowLoader) {
                mProgressDialog = new MobcastProgressDialog(mContext);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        FileLog.e(TAG, "download type " + mMediaType + ", " + mFileSize + " bytes : " + mURL);
        // An existing file at the path is replaced, since the caller asks only for a missing one.
        return RetroFitClient.downloadFileWith(new OkHttpClient(), mURL, mFilePath, isWithAuthorization, true, TAG);
    }

    @Override
    protected void onPostExecute(Boolean isDownloaded) {
        super.onPostExecute(isDownloaded);
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (onPostExecuteListener != null) {
                onPostExecuteListener.onPostExecute(isDownloaded);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Called on the main thread with true when the file was saved.
     */
    public interface OnPostExecuteListener {
        void onPostExecute(boolean isDownloaded);
    }
}
