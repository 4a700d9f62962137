/*
 * Sends one request through RetroFitClient.apiRequestForAuthorizationToken off the main thread and
 * passes the returned string array to an optional listener on the main thread. The constructors
 * only store the URL, JSON body, request type and loader settings. onPreExecute may show a
 * progress dialog, and doInBackground sends the request with a fresh OkHttpClient. onPostExecute
 * delivers the array and then dismisses the dialog.
 */
package com.application.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import com.application.ui.view.MobcastProgressDialog;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class BackgroundAsyncTaskWithHeader extends AsyncTask<String,String,String[]> {

    private MobcastProgressDialog mProgressDialog;
    private String TAG;
    private String mURL;
    private Context mContext;
    private JSONObject mJSONObj;
    private boolean isToShowLoader;
    private String mLoaderMessage;
    /**
     * Stays 0 when one of the first two constructors is used.
     */
    private int mRequestType;
    private PowerManager.WakeLock mWakeLock;
    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public BackgroundAsyncTaskWithHeader(Context mContext, boolean isToShowLoader, JSONObject mJsonObj, String mURL, String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToShowLoader=isToShowLoader;
        }catch(Exception e){FileLog.e(tag, e);}
    }

    public BackgroundAsyncTaskWithHeader(Context mContext, boolean isToShowLoader, String mLoaderMessage, JSONObject mJsonObj, String mURL, String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToShowLoader=isToShowLoader;
            this.mLoaderMessage=mLoaderMessage;
        }catch(Exception e){FileLog.e(tag, e);}
    }

    public BackgroundAsyncTaskWithHeader(Context mContext, boolean isToShowLoader, String mLoaderMessage, JSONObject mJsonObj, String mURL, int mRequestType, String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToShowLoader=isToShowLoader;
            this.mLoaderMessage=mLoaderMessage;
            this.mRequestType=mRequestType;
        }catch(Exception e){FileLog.e(tag, e);}
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // A dialog appears only with a non-null context and the flag set; a null or empty
            // message keeps the dialog's default text.
            if(mContext != null && isToShowLoader){
                mProgressDialog = new MobcastProgressDialog(mContext);
                if(!TextUtils.isEmpty(mLoaderMessage))
                 mProgressDialog.setMessage(mLoaderMessage);
                mProgressDialog.show();
            }
        }catch(Exception e){FileLog.e(TAG, e);}

    }

    @Override
    protected String[] doInBackground(String... params) {

        try {
            // A new client is built on each run and used only for this one request.
            OkHttpClient client = new OkHttpClient();
            // The JSONObject is passed as an object rather than as text, and the execute arguments
            // are not read.
            String[] retroFitClient = RetroFitClient.apiRequestForAuthorizationToken(client,mRequestType, mURL,
                    mJSONObj, TAG);
            return retroFitClient;
        } catch (Exception e2) {
            FileLog.e(TAG, e2);

            String resonpce = JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
            // On failure the caller still gets an array, but with one element holding the error
            // text, so a listener reading past index 0 has to check the length.
            String[] oauthToken=new String[1];
            oauthToken[0]=resonpce;
            return oauthToken;
        }

    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        try{
            if(onPostExecuteListener != null){
                // The listener runs while the dialog is still showing; an exception from it is
                // logged and leaves the dialog undismissed.
                onPostExecuteListener.onPostExecute(result);
            }
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
        }catch(Exception e){FileLog.e(TAG, e);}
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @SuppressLint("Wakelock")
    private void acquirePowerLock(){
        try{
            PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU on while the screen may turn off; the class name
            // is its tag.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }catch(Exception e){
            FileLog.e(TAG, e);
        }
    }

    private void releasePowerLock(){
        try{
            // A null or unheld lock throws here, and the empty catch swallows it.
            mWakeLock.release();
            mWakeLock = null;
        }catch(Exception e){}
    }

    public interface OnPostExecuteTaskListener {
        /**
         * Receives the array on the main thread; AsyncTask skips onPostExecute after a cancel, so
         * it is not called then.
         */
        void onPostExecute(String[] responce);
    }

}
