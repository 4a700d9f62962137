package com.application.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * Asks a returning user for the stored MPIN and lets them back in to the screen beneath once it
 * matches; a wrong MPIN keeps the screen. Opened by ApplicationLifeCycle.loadMPINScreen.
 *
 * Extras: "mPin" the MPIN state to open in (the last one stored, 2 when none), "forceMPIN" true
 * when the MPIN can't be skipped: Back then leaves the app instead of this screen.
 */
public class MPinActivity extends BaseActivity {

    private static final String TAG = MPinActivity.class.getSimpleName();

    private int mMPinState;
    private boolean isForceMPIN;

    private AppCompatEditText mMPinEt;
    private AppCompatButton mMPinBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        setSecurity();
        getIntentData();
        initUi();
        setUiListener();
    }

    private void getIntentData() {
        try {
            mMPinState = getIntent().getIntExtra("mPin", 2);
            isForceMPIN = getIntent().getBooleanExtra("forceMPIN", false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mMPinEt = (AppCompatEditText) findViewById(R.id.activityMPinEt);
            mMPinBtn = (AppCompatButton) findViewById(R.id.activityMPinBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        try {
            mMPinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtilities.hideKeyboard(v);
                    checkMPin(mMPinEt.getText().toString());
                }
            });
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
                ApplicationLoader.getInstance().getPreferences().setLastMPINState(mMPinState);
                finish();
            } else {
                mMPinEt.setText("");
                AndroidUtilities.showSnackBar(this, getString(R.string.mpin_wrong));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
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
