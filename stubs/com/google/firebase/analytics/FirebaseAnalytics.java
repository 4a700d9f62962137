/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves:
 * only the members that this project calls. There is no analytics service behind it: it keeps
 * the user properties and writes each screen and event, with them, to the log.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Records screens and events with the user's properties. */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics sInstance;

    private final Map<String, String> mUserProperties = new LinkedHashMap<>();

    /** Names of the standard events. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SEARCH = "search";
    }

    private FirebaseAnalytics() {
    }

    /** @return the one instance of the app. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Sets a property sent with every later record; a null value removes it. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            mUserProperties.remove(name);
        } else {
            mUserProperties.put(name, value);
        }
    }

    /** Records the screen now shown. */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride
                : activity.getClass().getSimpleName();
        Log.i(TAG, "screen " + screenName + " (" + screenClass + ") " + mUserProperties);
    }

    /** Records an event with its parameters. */
    public synchronized void logEvent(String name, Bundle params) {
        StringBuilder builder = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            for (String key : params.keySet()) {
                builder.append(key).append('=').append(params.get(key)).append(", ");
            }
        }
        builder.append("} ").append(mUserProperties);
        Log.i(TAG, builder.toString());
    }
}
