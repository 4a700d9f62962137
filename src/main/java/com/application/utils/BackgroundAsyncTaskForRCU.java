/*
 * Submits an RCU form as one multipart POST off the UI thread and hands the server's reply, or an
 * error JSON string, to a listener. The constructor stores the element list, the file count text,
 * the module id and the URL, and onPreExecute may show a MobcastProgressDialog. doInBackground
 * calls apiForSubmissionWithApache, which reads the bearer token, access token, user name and user
 * id from the shared preferences. It turns each RCU element into a text part or file parts and
 * posts them with the Apache HTTP client. onPostExecute then calls the listener and dismisses the
 * dialog.
 */
package com.application.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.application.beans.Capture;
import com.application.beans.RCU;
import com.application.ui.view.MobcastProgressDialog;

import in.mobcast.sudlife.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/***********************************************************************************************
 * Class Description: Background AsyncTask class to perform background action.
 ***********************************************************************************************/
public class BackgroundAsyncTaskForRCU extends AsyncTask<String, String, String> {

    private String TAG;
    private PowerManager.WakeLock mWakeLock;
    private MobcastProgressDialog mProgressDialog;
    private Context mContext;
    private String mURL, mFileAdded, mModuleId;
    private boolean isToShowLoader;
    private String mLoaderMessage;
    /**
     * Form elements: a text element becomes at most one Fields part, and a file element becomes
     * one Files part per existing file path.
     */
    private ArrayList<RCU> mList;
    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    public interface OnPostExecuteTaskListener {
        public void onPostExecute(String fullGooglePlacesInformation);
    }

    /**
     * Only stores the arguments; a null list makes the size call in apiForSubmissionWithApache
     * throw, which ends in the timeout error string.
     */
    public BackgroundAsyncTaskForRCU(Context context, boolean isToShowLoader, String mLoaderTextMessage, ArrayList<RCU> mList,
                                     String mFileAdded, String mModuleId, String mURL, String moduleName) {
        try {
            this.TAG = moduleName;
            this.mContext = context;
            this.mList = mList;
            this.mFileAdded = mFileAdded;
            this.mURL = mURL;
            this.isToShowLoader = isToShowLoader;
            this.mLoaderMessage = mLoaderTextMessage;
            this.mModuleId = mModuleId;
        } catch (Exception e) {
            FileLog.e(moduleName, e.toString());
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Without a Context, or with isToShowLoader false, the task runs without a loader; an
            // empty message leaves the dialog's default text.
            if (mContext != null && isToShowLoader) {
                mProgressDialog = new MobcastProgressDialog(mContext);
                if (!TextUtils.isEmpty(mLoaderMessage)) {
                    mProgressDialog.setMessage(mLoaderMessage);
                }
                mProgressDialog.show();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e.toString());
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // apiForSubmissionWithApache catches its own exceptions, so this fallback with the fixed
        // text mErrorMessage is reached only if something escapes it.
        try {
            return apiForSubmissionWithApache();
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return JSONRequestBuilder.getErrorMessageFromApi("mErrorMessage").toString();
        }
    }

    /**
     * Submits the RCU form fields and attached files as a multipart request
     */
    @SuppressWarnings("deprecation")
    private String apiForSubmissionWithApache() {
        try {
            String mResponse = null;
            // 900000 ms is 900000 / 60000 = 15 minutes, applied to establishing the connection
            // only.
            int timeoutConnection = 900000;
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            String url = mURL;
            HttpPost httpPost = new HttpPost(url);
            // The header carries the authorization token, while the accessToken part below carries
            // the separate access token; both are read from the preferences at send time.
            httpPost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthorizationToken());
            // BROWSER_COMPATIBLE mode with a null boundary lets the library generate the boundary,
            // with UTF-8 as the entity charset.
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
            // Any exception while building parts or sending lands in the catches below, leaves
            // mResponse null and so yields the timeout error; a null element type throws here too,
            // since equalsIgnoreCase is called on it.
            try {
                String mAccessToken = ApplicationLoader.getInstance().getPreferences().getAccessToken();
                multipartEntity.addPart("accessToken", new StringBody(mAccessToken));

                String mUserName = ApplicationLoader.getInstance().getPreferences().getUserName();
                // The user name preference is sent under the EmployeeEmailAddress key.
                multipartEntity.addPart("EmployeeEmailAddress", new StringBody(mUserName));

                String mEmployeeId = ApplicationLoader.getInstance().getPreferences().getUserId();
                multipartEntity.addPart("EmployeeID", new StringBody(mEmployeeId));
                String mModuleID = mModuleId;
                multipartEntity.addPart("ModuleID", new StringBody(mModuleID));

                for (int i = 0; i < mList.size(); i++) {
                    // Text elements with an empty value are skipped and add no part at all; all
                    // type matches are case-insensitive.
                    if (!mList.get(i).getmElementType().equalsIgnoreCase("file") && !TextUtils.isEmpty(mList.get(i).getmValue())) {
                        if (mList.get(i).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                            String mValue = "";
                            String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                            // With no others text the plain value is sent; otherwise only the
                            // default-others label and the others text are sent, so for field id
                            // 12 with label Other and text Pune the part is Fields[12] = Other :
                            // Pune.
                            if (TextUtils.isEmpty(mList.get(i).getmValueOthers()) || mList.get(i).getmValueOthers().equalsIgnoreCase("")) {
                                if (!TextUtils.isEmpty(mList.get(i).getmValue())) {
                                    mValue = mList.get(i).getmValue();
                                }
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            } else {
                                mValue = mList.get(i).getmDefaultOthers() + " : " + mList.get(i).getmValueOthers();
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            }
                        } else if (mList.get(i).getmElementType().equalsIgnoreCase("ddmultipleopen")) {
                            try {
                                String mValue = "";
                                String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                                if (!TextUtils.isEmpty(mList.get(i).getmValueOthers())) {
                                    // Keeps the selected value and appends the others entry after
                                    // a semicolon; example: value A;B, label Other and text X give
                                    // A;B;Other : X.
                                    mValue = mList.get(i).getmValue() + ";" + mList.get(i).getmDefaultOthers() + " : " + mList.get(i).getmValueOthers();
                                } else {
                                    if (!TextUtils.isEmpty(mList.get(i).getmValue())) {
                                        mValue = mList.get(i).getmValue();
                                    }
                                }
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            } catch (Exception e) {
                                FileLog.e(TAG, e.toString());

                                // If building the combined value throws, this sends just the plain
                                // value under the same Fields key.
                                String mValue = "";
                                String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                                if (!TextUtils.isEmpty(mList.get(i).getmValue())) {
                                    mValue = mList.get(i).getmValue();
                                }
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            }
                        } else if (mList.get(i).getmElementType().equalsIgnoreCase("datetimepicker")) {
                            // A default that is neither empty nor the literal text null is turned
                            // into a date by Utilities.getDefaultDateValueFromRCUForm and sent in
                            // place of the entered value; otherwise the entered value is sent.
                            if (!TextUtils.isEmpty(mList.get(i).getmDefault()) && !mList.get(i).getmDefault().equalsIgnoreCase("null")) {
                                String mValue = "";
                                String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                                mValue = Utilities.getDefaultDateValueFromRCUForm(mList.get(i).getmDefault());
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            } else {
                                String mValue = "";
                                String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                                if (!TextUtils.isEmpty(mList.get(i).getmValue())) {
                                    mValue = mList.get(i).getmValue();
                                }
                                multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                            }
                        } else {
                            String mValue = "";
                            String fieldPart = "Fields[" + mList.get(i).getmFieldId() + "]";
                            if (!TextUtils.isEmpty(mList.get(i).getmValue())) {
                                mValue = mList.get(i).getmValue();
                            }
                            multipartEntity.addPart(fieldPart, new StringBody(mValue, Charset.forName("UTF-8")));
                        }
                    } else if (mList.get(i).getmElementType().equalsIgnoreCase("file")) {
                        // File elements ignore mValue; each file path that is non-empty and exists
                        // on disk becomes a FileBody part.
                        if (mList.get(i).getmListFile() != null && mList.get(i).getmListFile().size() > 0) {
                            for (int j = 0; j < mList.get(i).getmListFile().size(); j++) {
                                if (!TextUtils.isEmpty(mList.get(i).getmListFile().get(j).getmFilePath())) {

                                    String mValue = mList.get(i).getmListFile().get(j).getmFilePath();
                                    File file = new File(mValue);
                                    if (file.exists()) {
                                        // j counts every list entry, skipped ones included, so
                                        // indexes can have gaps; example: field 7 with a missing
                                        // first file and a present second file sends only
                                        // Files[7][1].
                                        String fieldPart = "Files[" + mList.get(i).getmFieldId() + "][" + j + "]";
                                        mValue = mList.get(i).getmListFile().get(j).getmFilePath();
                                        file = new File(mValue);
                                        FileBody bin = new FileBody(file);
                                        multipartEntity.addPart(fieldPart, bin);
                                    }
                                }
                            }
                        }
                    }
                }
                String fileCount = mFileAdded;
                // FileNumber is the caller's mFileAdded text as given, not the number of Files
                // parts actually added above.
                multipartEntity.addPart("FileNumber", new StringBody(fileCount));
                httpPost.setEntity(multipartEntity);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                // Only a 200 status reads the body; any other status leaves mResponse null, and
                // the method returns the timeout error below even though a reply arrived.
                if (response.getStatusLine().getStatusCode() == 200) {
                    mResponse = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                FileLog.e(TAG, e.toString());
                mResponse = null;
            } catch (IOException e) {
                FileLog.e(TAG, e.toString());
                mResponse = null;
            } catch (Exception e) {
                FileLog.e(TAG, e.toString());
                mResponse = null;
            }
            // Runs after the inner try finishes or after any of its catches, since none of them
            // returns.
            httpClient.getConnectionManager().shutdown();
            // The response is logged at error level whatever it holds, null included.
            FileLog.e(TAG, "Response:: " + mResponse);
            // A null or empty result maps to a JSON error built from the api_connection_timeout
            // string resource, whatever the actual cause was.
            if (!TextUtils.isEmpty(mResponse))
                return mResponse;
            else
                return JSONRequestBuilder.getErrorMessageFromApi(ApplicationLoader.getApplication().getResources().getString(R.string.api_connection_timeout)).toString();
        } catch (Exception e) {
            // Exceptions outside the inner try, such as while building the client, the header or
            // the entity, give the same timeout error.
            return JSONRequestBuilder.getErrorMessageFromApi(ApplicationLoader.getApplication().getResources().getString(R.string.api_connection_timeout)).toString();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            // The listener runs first and the dismiss follows in the same try, so if the listener
            // throws, the dismiss is skipped and the exception is only logged.
            if (onPostExecuteListener != null) {
                onPostExecuteListener.onPostExecute(response);
            }
            if (mProgressDialog != null)
                mProgressDialog.dismiss();

        } catch (Exception e) {
            FileLog.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCancelled() {
        // Only delegates to AsyncTask, which then does not call onPostExecute, so the listener
        // receives no result.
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
            FileLog.e(TAG, e.toString());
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
