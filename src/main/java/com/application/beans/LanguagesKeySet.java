/*
 * Hands out one shared object whose getters each return the text passed to them unchanged. Callers
 * get it through getInstance and pass their fallback text, so the text shown is always that
 * fallback. Which getter is called makes no difference to the result.
 */
package com.application.beans;

/**
 * Texts of the app in the user's chosen language. This version loads no language strings, so
 * each getter hands back the text its caller passes, normally the app's own string resource.
 */
public class LanguagesKeySet {

    /**
     * Null until the first getInstance call; after that it is the one object every caller shares.
     */
    private static LanguagesKeySet mInstance;

    private LanguagesKeySet() {
    }

    /**
     * Creates the object on the first call and returns that same object on every later call. The
     * private constructor leaves this as the only way to get one.
     */
    public static LanguagesKeySet getInstance() {
        if (mInstance == null) {
            mInstance = new LanguagesKeySet();
        }
        return mInstance;
    }

    /**
     * Like every getter below, returns its argument as it is, so a null passed in comes back as
     * null.
     */
    public String getApp_alert_no(String defaultText) {
        return defaultText;
    }

    public String getApp_alert_yes(String defaultText) {
        return defaultText;
    }

    public String getApp_completed(String defaultText) {
        return defaultText;
    }

    public String getApp_course_dialog_clear_quiz(String defaultText) {
        return defaultText;
    }

    public String getApp_course_dialog_completed_quiz(String defaultText) {
        return defaultText;
    }

    public String getApp_course_dialog_not_clear_quiz(String defaultText) {
        return defaultText;
    }

    public String getApp_course_dialog_not_clear_quiz_exhausted_attempts(String defaultText) {
        return defaultText;
    }

    public String getApp_feedback(String defaultText) {
        return defaultText;
    }

    public String getApp_in_progress(String defaultText) {
        return defaultText;
    }

    public String getApp_pending(String defaultText) {
        return defaultText;
    }

    public String getApp_quiz(String defaultText) {
        return defaultText;
    }

    public String getApp_refresh_button(String defaultText) {
        return defaultText;
    }

    public String getApp_remind_alert_text_all(String defaultText) {
        return defaultText;
    }

    public String getApp_remind_all(String defaultText) {
        return defaultText;
    }

    public String getApp_welcome(String defaultText) {
        return defaultText;
    }

    public String getApp_welcome_desc(String defaultText) {
        return defaultText;
    }
}
