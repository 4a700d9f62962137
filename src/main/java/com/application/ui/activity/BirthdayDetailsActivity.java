package com.application.ui.activity;

/**
 * The user's own birthday, opened from its row in the birthday list: the colleagues who wished
 * and who sent a message, as ActionBirthdayActivity shows them ("id" the user's id, "category"
 * "BirthdayNotification", "title" the user's name).
 */
public class BirthdayDetailsActivity extends ActionBirthdayActivity {

    private static final String TAG = BirthdayDetailsActivity.class.getSimpleName();
}
