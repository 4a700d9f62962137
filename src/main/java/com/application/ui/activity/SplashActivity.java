package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;

/**
 * The launcher. A user whose session the preferences hold goes on to the home, anyone else to
 * the login; the splash then finishes, so Back from either leaves the app. The preferences
 * restart the app here when they reset the session (AppPreferences.resetSession, an invalid
 * token), which clears the session, so the login follows.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent mIntent = new Intent(this, isUserLoggedIn() ? MotherActivity.class : LoginActivity.class);
            startActivity(mIntent);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        finish();
    }

    /**
     * True when the access token and the user name that the login stores are there, the same two
     * that ApplicationLifeCycle checks before it asks a returning user for the MPIN.
     */
    private boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAccessToken())
                && !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserName());
    }
}
