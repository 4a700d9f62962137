/*
 * Runs one API request through RetroFitClient.apiRequest off the main thread and passes the raw
 * response string to an optional listener on the main thread. The constructors only store the URL,
 * JSON body, request type, logout flag and loader settings. onPreExecute may show a progress
 * dialog and doInBackground sends the request. onPostExecute then delivers the result and
 * dismisses the dialog, while onCancelled only dismisses it. The listener must be set before the
 * task finishes, or the result is dropped.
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

import org.json.JSONObject;

public class BackgroundAsyncTaskLoose extends AsyncTask<String,String,String> {

    private MobcastProgressDialog mProgressDialog;
    private String TAG;
    private String mURL;
    private Context mContext;
    private JSONObject mJSONObj;
    /**
     * Both default to false; isToLogOut is set only by the two longest constructors and is passed
     * through to the request.
     */
    private boolean isToShowLoader,isToLogOut;
    private String mLoaderMessage;
    /**
     * Stays 0 when one of the first three constructors is used, and is handed to
     * RetroFitClient.apiRequest as the request kind.
     */
    private int mRequestType;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Package-private and may be null, in which case onPostExecute skips the callback.
     */
    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public BackgroundAsyncTaskLoose(Context mContext, boolean isToShowLoader, JSONObject mJsonObj, String mURL,String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToShowLoader=isToShowLoader;
        }catch(Exception e){FileLog.e(tag, e);}
    }

    public BackgroundAsyncTaskLoose(Context mContext, boolean isToShowLoader,String mLoaderMessage,JSONObject mJsonObj, String mURL,String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToShowLoader=isToShowLoader;
            this.mLoaderMessage=mLoaderMessage;
        }catch(Exception e){FileLog.e(tag, e);}
    }

    public BackgroundAsyncTaskLoose(Context mContext, boolean isToShowLoader,String mLoaderMessage,JSONObject mJsonObj, String mURL,int mRequestType,String tag) {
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

    public BackgroundAsyncTaskLoose(Context mContext, boolean isToShowLoader,String mLoaderMessage,JSONObject mJsonObj, String mURL,int mRequestType,boolean isToLogOut,String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToLogOut = isToLogOut;
            this.isToShowLoader=isToShowLoader;
            this.mLoaderMessage=mLoaderMessage;
            this.mRequestType=mRequestType;
        }catch(Exception e){FileLog.e(tag, e);}
    }

    /**
     * The stored logout flag comes from isToLogOut1; the leading boolean is not stored and only
     * gives this overload a different parameter list.
     */
    public BackgroundAsyncTaskLoose(boolean isToLogOut, Context mContext, boolean isToShowLoader,String mLoaderMessage,JSONObject mJsonObj, String mURL,int mRequestType,boolean isToLogOut1,String tag) {
        try{
            TAG=tag;
            this.mContext=mContext;
            this.mJSONObj=mJsonObj;
            this.mURL=mURL;
            this.isToLogOut = isToLogOut1;
            this.isToShowLoader=isToShowLoader;
            this.mLoaderMessage=mLoaderMessage;
            this.mRequestType=mRequestType;
        }catch(Exception e){FileLog.e(tag, e.toString());}
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // Runs on the main thread before doInBackground; with a null context or a false flag
            // no dialog is made, so the later dismiss calls find mProgressDialog null and do
            // nothing.
            if(mContext != null && isToShowLoader){
                mProgressDialog = new MobcastProgressDialog(mContext);
                if(!TextUtils.isEmpty(mLoaderMessage))
                 mProgressDialog.setMessage(mLoaderMessage);
                mProgressDialog.show();
            }
        }catch(Exception e){FileLog.e(TAG, e);}

    }

    @Override
    protected String doInBackground(String... params) {

        try{
            // The execute arguments are never read; the request is built from the constructor
            // fields, and string concatenation turns a null JSON body into the text null.
            String loginResponse = RetroFitClient.apiRequest(mRequestType, mURL,
                    "" + mJSONObj, TAG,null, null, "",isToLogOut);
            return loginResponse;
        }catch(Exception e){
            FileLog.e(TAG, e);
            // On any exception the listener gets the text of this error object instead of a server
            // response, so it receives a string on both paths.
            String resonpce = JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
            return resonpce;
        }


    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try{
            if(onPostExecuteListener != null){
                // The listener runs while the dialog is still showing; if it throws, the exception
                // is logged and the dismiss below is skipped.
                onPostExecuteListener.onPostExecute(result);
            }
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
        }catch(Exception e){FileLog.e(TAG, e);}
    }

    /**
     * After cancel, AsyncTask skips onPostExecute, so the listener does not run; the dialog is
     * dismissed here instead.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        try{
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
        }catch(Exception e){FileLog.e(TAG, e);}
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(String result) {
        // The framework's default implementation calls onCancelled(), so the dialog is dismissed
        // there.
        super.onCancelled(result);
    }

    @SuppressLint("Wakelock")
    private void acquirePowerLock(){
        try{
            PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off; the class
            // name is its tag.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }catch(Exception e){
            FileLog.e(TAG, e);
        }
    }

    private void releasePowerLock(){
        try{
            // Throws when mWakeLock is null because the lock was never acquired, and the empty
            // catch swallows that.
            mWakeLock.release();
            mWakeLock = null;
        }catch(Exception e){}
    }

    /**
     * Implemented by callers to get the response string on the main thread after a run that was
     * not cancelled.
     */
    public interface OnPostExecuteTaskListener {
        void onPostExecute(String responce);
    }

}
