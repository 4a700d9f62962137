package com.application.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.application.preferences.AppPreferences;
import com.application.product.ProductConfiguration;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTaskWithHeader;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONObject;

/**
 * Logs a user in with e-mail address and password. The server's verify reply gives the session
 * that every later request sends; a refused login stays here with the server's message. The
 * profile's logout opens this screen with the session still stored: it is reset first, and the
 * app restarts at the splash, which brings the login back without it.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private AppCompatEditText mEmailEt;
    private AppCompatEditText mPasswordEt;
    private AppCompatButton mLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAccessToken())) {
            ApplicationLoader.getInstance().getPreferences().resetSession();
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setSecurity();
        initUi();
        setUiListener();
    }

    private void initUi() {
        try {
            mEmailEt = (AppCompatEditText) findViewById(R.id.activityLoginEmailEt);
            mPasswordEt = (AppCompatEditText) findViewById(R.id.activityLoginPasswordEt);
            mLoginBtn = (AppCompatButton) findViewById(R.id.activityLoginBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        try {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtilities.hideKeyboard(v);
                    doVerifyUserWithApi(mEmailEt.getText().toString().trim(), mPasswordEt.getText().toString());
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Posts the verify payload (the password goes as its OTP and password) to the server with no
     * path of its own, ProductConfiguration.API.API_HOST. Offline, nothing is sent and the user is
     * told so.
     */
    private void doVerifyUserWithApi(final String email, String password) {
        try {
            if (!Utilities.isInternetConnected()) {
                AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
                return;
            }
            BackgroundAsyncTaskWithHeader mVerifyAsyncTask = new BackgroundAsyncTaskWithHeader(this, true,
                    getString(R.string.loadingRequest), JSONRequestBuilder.getPostVerifyData(email, password),
                    ProductConfiguration.API.API_HOST, 1, TAG);
            mVerifyAsyncTask.setOnPostExecuteListener(new BackgroundAsyncTaskWithHeader.OnPostExecuteTaskListener() {
                @Override
                public void onPostExecute(String[] response) {
                    try {
                        if (Utilities.isSuccessFromApi(response[0])) {
                            saveUserSession(response);
                            Intent mIntent = new Intent(LoginActivity.this, MotherActivity.class);
                            startActivity(mIntent);
                            // A session without an MPIN opens the home with the MPIN to set over it.
                            if (ApplicationLoader.getInstance().getPreferences().getUserMPIN() == null) {
                                Intent mMPinIntent = new Intent(LoginActivity.this, MPinActivity.class);
                                mMPinIntent.putExtra("mPin", MPinActivity.STATE_SET);
                                startActivity(mMPinIntent);
                            }
                            AndroidUtilities.enterWindowAnimation(LoginActivity.this);
                            finish();
                        } else {
                            AndroidUtilities.showSnackBar(LoginActivity.this, Utilities.getErrorMessageFromApi(response[0]));
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
            mVerifyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Keeps what the requests send from now on: the reply's "Authorization" header as the
     * authorization token (RetroFitClient's Bearer header), and from its "data" the access token,
     * the user id and the e-mail address, which the payloads send as accessToken, EmployeeID and
     * EmployeeEmailAddress (the user name), with the name shown for the user.
     */
    private void saveUserSession(String[] response) throws Exception {
        JSONObject mDataObj = new JSONObject(response[0]).getJSONObject("data");
        AppPreferences mPreferences = ApplicationLoader.getInstance().getPreferences();
        mPreferences.setAuthorizationToken(response.length > 1 ? response[1] : null);
        mPreferences.setAccessToken(mDataObj.getString("accessToken"));
        mPreferences.setUserId(mDataObj.getString("EmployeeID"));
        mPreferences.setUserName(mDataObj.getString("EmployeeEmailAddress"));
        mPreferences.setUserEmailAddress(mDataObj.getString("EmployeeEmailAddress"));
        mPreferences.setUserDisplayName(mDataObj.getString("EmployeeName"));
    }
}
