package com.application.ui.activity;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.FingerPrintAuthCallback;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

/**
 * The MPIN screen, in one of three states. STATE_SET and STATE_CONFIRM let a user without an
 * MPIN set one (the login opens it so over the home): the first entry is kept as the temporary
 * MPIN, the second must match it, and the server then keeps the MPIN (getPostMPINData) before
 * the app stores it. STATE_ENTER asks a returning user for the stored MPIN (opened by
 * ApplicationLifeCycle.loadMPINScreen) and lets them back in to the screen beneath once it
 * matches, or once a fingerprint is recognised while the profile's fingerprint switch is on; a
 * wrong MPIN keeps the screen.
 *
 * Extras: "mPin" the MPIN state to open in (the last one stored, 2 when none), "forceMPIN" true
 * when the MPIN can't be skipped: Back then leaves the app instead of this screen.
 */
public class MPinActivity extends BaseActivity implements FingerPrintAuthCallback {

    private static final String TAG = MPinActivity.class.getSimpleName();

    public static final int STATE_SET = 0;
    public static final int STATE_CONFIRM = 1;
    public static final int STATE_ENTER = 2;

    private int mMPinState;
    private boolean isForceMPIN;

    private AppCompatTextView mTitleTv;
    private AppCompatTextView mFingerPrintTv;
    private AppCompatEditText mMPinEt;
    private AppCompatButton mMPinBtn;
    private CancellationSignal mCancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        setSecurity();
        getIntentData();
        initUi();
        setUiListener();
        if (mMPinState == STATE_ENTER && ApplicationLoader.getInstance().getPreferences().isFingerPrintUnlockEnabled()) {
            startFingerPrintAuth();
        }
    }

    private void getIntentData() {
        try {
            mMPinState = getIntent().getIntExtra("mPin", STATE_ENTER);
            isForceMPIN = getIntent().getBooleanExtra("forceMPIN", false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mTitleTv = (AppCompatTextView) findViewById(R.id.activityMPinTitleTv);
            mFingerPrintTv = (AppCompatTextView) findViewById(R.id.activityMPinFingerPrintTv);
            mMPinEt = (AppCompatEditText) findViewById(R.id.activityMPinEt);
            mMPinBtn = (AppCompatButton) findViewById(R.id.activityMPinBtn);
            showState(mMPinState);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the title and button of the state, with the entry cleared.
     */
    private void showState(int mPinState) {
        mMPinState = mPinState;
        mMPinEt.setText("");
        mTitleTv.setText(mPinState == STATE_SET ? R.string.mpin_set_title : mPinState == STATE_CONFIRM ? R.string.mpin_confirm_title : R.string.mpin_title);
        mMPinBtn.setText(mPinState == STATE_ENTER ? R.string.mpin_button : R.string.mpin_set_button);
    }

    private void setUiListener() {
        try {
            mMPinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtilities.hideKeyboard(v);
                    String mPin = mMPinEt.getText().toString();
                    if (mMPinState == STATE_SET) {
                        ApplicationLoader.getInstance().getPreferences().setUserTempMPIN(mPin);
                        showState(STATE_CONFIRM);
                    } else if (mMPinState == STATE_CONFIRM) {
                        confirmMPin(mPin);
                    } else {
                        checkMPin(mPin);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A match with the temporary MPIN is sent to the server; once the server keeps it, the app
     * stores it, later returns ask for it (the last MPIN state becomes STATE_ENTER) and the
     * screen closes. A mismatch starts the setting again; a refusal shows the server's message.
     */
    private void confirmMPin(final String mPin) {
        try {
            if (!mPin.equals(ApplicationLoader.getInstance().getPreferences().getUserTempMPIN())) {
                showState(STATE_SET);
                AndroidUtilities.showSnackBar(this, getString(R.string.mpin_mismatch));
                return;
            }
            BackgroundAsyncTask mMPinTask = new BackgroundAsyncTask(this, true, getString(R.string.loadingSubmit),
                    JSONRequestBuilder.getPostMPINData(mPin), "https://portal.example/api/employee/mpin", 1, TAG);
            mMPinTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                @Override
                public void onPostExecute(String response) {
                    try {
                        if (Utilities.isSuccessFromApi(response)) {
                            ApplicationLoader.getInstance().getPreferences().setUserMPIN(mPin);
                            ApplicationLoader.getInstance().getPreferences().setLastMPINState(STATE_ENTER);
                            finish();
                        } else {
                            AndroidUtilities.showSnackBar(MPinActivity.this, Utilities.getErrorMessageFromApi(response));
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
            mMPinTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A match with the stored MPIN keeps the state this screen opened in as the last MPIN state
     * and closes the screen; anything else clears the entry and says so.
     */
    private void checkMPin(String mPin) {
        try {
            if (mPin.equals(ApplicationLoader.getInstance().getPreferences().getUserMPIN())) {
                onAuthSuccess(null);
            } else {
                mMPinEt.setText("");
                AndroidUtilities.showSnackBar(this, getString(R.string.mpin_wrong));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Listens on the fingerprint sensor until this screen is destroyed, and says so on the
     * screen; where it can't (old Android, no sensor, no fingerprint enrolled) it tells the
     * matching FingerPrintAuthCallback method instead.
     */
    @TargetApi(23)
    private void startFingerPrintAuth() {
        try {
            if (!AndroidUtilities.isAboveMarshMallow()) {
                onBelowMarshmallow();
                return;
            }
            FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {
                onNoFingerPrintHardwareFound();
            } else if (!mFingerprintManager.hasEnrolledFingerprints()) {
                onNoFingerPrintRegistered();
            } else {
                mCancellationSignal = new CancellationSignal();
                mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        onAuthFailed(errorCode, String.valueOf(errString));
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        onAuthFailed(helpCode, String.valueOf(helpString));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        onAuthFailed(-1, getString(R.string.fingerprint_not_recognised));
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        onAuthSuccess(result.getCryptoObject());
                    }
                }, null);
                mFingerPrintTv.setText(R.string.fingerprint_touch);
                mFingerPrintTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The right MPIN or a recognised fingerprint: keeps the state this screen opened in as the
     * last MPIN state and closes the screen.
     */
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        ApplicationLoader.getInstance().getPreferences().setLastMPINState(mMPinState);
        finish();
    }

    @Override
    public void onAuthFailed(int errorCode, String errString) {
        AndroidUtilities.showSnackBar(this, errString);
    }

    @Override
    public void onBelowMarshmallow() {
        mFingerPrintTv.setVisibility(View.GONE);
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        mFingerPrintTv.setVisibility(View.GONE);
    }

    @Override
    public void onNoFingerPrintRegistered() {
        mFingerPrintTv.setText(R.string.fingerprint_none_registered);
        mFingerPrintTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isForceMPIN) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
