package com.application.ui.activity;

/**
 * The login screen under the name that the profile screen of the other version opens on logout
 * (unnamed.ProfileFragment); it is LoginActivity.
 */
public class ConfiguredLoginActivity extends LoginActivity {

    private static final String TAG = ConfiguredLoginActivity.class.getSimpleName();
}
