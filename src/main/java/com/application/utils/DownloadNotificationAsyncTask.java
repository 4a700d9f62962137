/*
 * Downloads a list of files in the background, skipping any whose target path already exists, and
 * reports one success flag to a listener on the UI thread. A caller builds the task with a
 * context, the file list and a log tag, sets an OnPostExecuteListener, then executes it.
 * onPreExecute takes the power lock, doInBackground fetches each missing file through
 * RetroFitClient, and onPostExecute releases the lock and turns the "true"/"false" result back
 * into a boolean for the listener.
 */
package com.application.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;

import com.application.beans.DownloadFile;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

public class DownloadNotificationAsyncTask extends AsyncTask<String, String, String> {
    private String TAG;
    private Context mContext;
    private ArrayList<DownloadFile> mDownloadFileList;
    private PowerManager.WakeLock mWakeLock;
    OnPostExecuteListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    /**
     * TAG2 is the log tag passed on to RetroFitClient and FileLog; a null context only skips
     * taking the power lock.
     */
    public DownloadNotificationAsyncTask(Context context, ArrayList<DownloadFile> downloadFileList, String TAG2) {
        mContext = context;
        mDownloadFileList = downloadFileList;
        TAG = TAG2;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            acquirePowerLock();
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        boolean isSuccess = false;
        try {
            // A null or empty list leaves isSuccess false, so the listener gets false without any
            // download attempt.
            if (mDownloadFileList != null && mDownloadFileList.size() > 0) {
                for (int i = 0; i < mDownloadFileList.size(); i++) {
                    File mediaStorageDir = new File(Utilities.getFilePath(mDownloadFileList.get(i).getmType(), false, mDownloadFileList.get(i).getmFileName()));

                    // Below Marshmallow storage needs no runtime grant; otherwise a file is
                    // skipped without notice when the permission is missing, and the loop still
                    // goes on.
                    if (!AndroidUtilities.isAboveMarshMallow() || AndroidUtilities.isPermissionStorageAllowed()) {
                        if (!mediaStorageDir.exists()) {
                            RetroFitClient.downloadFileWith(new OkHttpClient(), mDownloadFileList.get(i).getmFileLink(), mediaStorageDir.getAbsolutePath(), false, false, TAG);
                        }
                    }
                }
                // Success means the loop ended without an exception, not that every file was
                // fetched: with two entries where the first already exists, only the second is
                // downloaded and the result is still "true".
                isSuccess = true;
            }
        } catch (Exception e) {
            isSuccess = false;
        }
        return String.valueOf(isSuccess);
    }


    @Override
    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);
        try {
            releasePowerLock();
            if (onPostExecuteListener != null) {
                boolean resultSuccess = Boolean.parseBoolean(file_url);
                onPostExecuteListener.onPostExecute(resultSuccess);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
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


    @SuppressLint("Wakelock")
    private void acquirePowerLock() {
    }

    private void releasePowerLock() {
    }

    public interface OnPostExecuteListener {
        public void onPostExecute(boolean success);
    }
}
