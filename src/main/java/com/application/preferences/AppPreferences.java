/*
 * Stores the app's session, profile and configuration values in two private SharedPreferences
 * files. The cache file holds login data, user profile fields, module ids, timestamps, feature
 * flags and per-feature hit times. The temp file holds a few values, such as the invalid-token
 * flag, the temporary user id and app-rating state. Most accessors are a getter with a hard-coded
 * default, paired with a setter that opens a fresh editor on the shared cacheEditor or tempEditor
 * field and writes with commit. resetSession wipes the cache file, carries selected values and the
 * push token across the wipe, and restarts at SplashActivity; setInvalidToken triggers it at most
 * once per eight seconds per instance.
 */
package com.application.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import android.support.annotation.Nullable;

import com.application.beans.Actions;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

/**
 * Both files are opened by fixed names, and getSharedPreferences returns the same in-process
 * object for the same name. Every instance therefore reads and writes the same stored values; only
 * lastLogoutTime and the two editor references belong to a single instance.
 */
public class AppPreferences {
    /**
     * Backing store for nearly every key in this class; resetSession clears it as a whole, so
     * anything kept only here is lost on a reset unless that method restores it.
     */
    public SharedPreferences cachePrefs;
    /**
     * Each cache setter reassigns this to a new editor before writing, so it only ever refers to
     * the most recent edit; it holds no pending changes between calls once commit or apply has
     * run.
     */
    public SharedPreferences.Editor cacheEditor;

    /**
     * Kept apart from the cache file so that resetSession's clear does not touch it:
     * isInValidToken, mTempUserId, mFeedbackTypes, isAppRated and courseQuizeAttempt survive a
     * session reset.
     */
    public SharedPreferences tempPrefs;
    public SharedPreferences.Editor tempEditor;

    public AppPreferences(Context mContext) {
        // "." is a regex matching every character, so the file names end up as "Cache" and "tempCache"
        String appId = "com.example.app";
        String cachePrefsName = appId.replaceAll(".", "") + "Cache";
        // MODE_PRIVATE limits the file to this app, and the call creates the file on first use, so
        // no separate setup step is needed before reading.
        cachePrefs = mContext.getSharedPreferences(cachePrefsName, Context.MODE_PRIVATE);
        String tempPrefsName = appId.replaceAll(".", "") + "tempCache";
        tempPrefs = mContext.getSharedPreferences(tempPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns its argument unchanged, so the protected getters hand back exactly the stored text;
     * those getters test for null before calling it.
     */
    public final String getProtectedValue(String target) {
        return target;
    }

    /**
     * Used by every protected setter and returns the input as is, so a null argument stays null;
     * putString with a null value removes the key, and the matching getter then falls back to its
     * default.
     */
    public final String setProtectedValue(String target) {
        return target;
    }

    public String getAccessToken () {
        // Returns null until a token has been stored, and again after resetSession clears the
        // cache file.
        return  cachePrefs.getString("accessToken", null);
    }

    public void setAccessToken(String accessToken) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("accessToken", accessToken);
        cacheEditor.commit();
    }

    public String getAuthorizationToken() {
        String targetString = cachePrefs.getString("cbA78h2whbjacTych",null);
        // Only whether a token exists is logged, never its contents; the setter below logs the
        // same way.
        FileLog.e("getAuthorizationToken", targetString != null ? "present" : "null");
        return targetString;
    }
    public void setAuthorizationToken(String authorizationToken) {
        FileLog.e("setAuthorizationToken", authorizationToken != null ? "present" : "null");
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("cbA78h2whbjacTych", authorizationToken);
        cacheEditor.commit();
    }

    public String getLoginConfiguration() {
        // Defaults to "{}" so callers can parse the result as a JSON object without a null check.
        return  cachePrefs.getString("LoginConfiguration", "{}");
    }

    public void setLoginConfiguration(String loginConfiguration) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("LoginConfiguration", loginConfiguration);
        cacheEditor.commit();
    }

    public String getApplicationActionId () {
        // The "{}" default is the sentinel resetSession compares against, case-insensitively, to
        // decide whether to rebuild Actions and restore the saved login and module settings.
        return  cachePrefs.getString("ApplicationActionId", "{}");
    }

    public void setApplicationActionId(String applicationActionId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ApplicationActionId", applicationActionId);
        cacheEditor.commit();
    }

    public String getModuleConfig() {
        // Null until stored; resetSession reads this before clearing and writes it back, which
        // removes the key again when it was null.
        return cachePrefs.getString("ModuleConfig", null);
    }

    public void setModuleConfig(String moduleConfig) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ModuleConfig", moduleConfig);
        cacheEditor.commit();
    }

    public int getModuleIdTodo() {
        // Every ModuleId getter in this class defaults to -1 when no id has been stored for that
        // module.
        return cachePrefs.getInt("ModuleIdTodo", -1);
    }

    public void setModuleIdTodo(int moduleShareId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTodo", moduleShareId);
        cacheEditor.commit();
    }

    public int getModuleIdConference() {
        return cachePrefs.getInt("ModuleIdConference", -1);
    }

    public void setModuleIdConference(int moduleShareId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdConference", moduleShareId);
        cacheEditor.commit();
    }

    public int getModuleIdCustomLeaderboard() {
        return cachePrefs.getInt("ModuleIdCustomLeaderboard", -1);
    }

    public void setModuleIdCustomLeaderboard(int moduleShareId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomLeaderboard", moduleShareId);
        cacheEditor.commit();
    }

    public String getFeedbackTypes() {
        // Kept in the temp file, so this value outlives resetSession.
        return  tempPrefs.getString("mFeedbackTypes", null);
    }

    public void setFeedbackTypes(String bankLibrary) {
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mFeedbackTypes", bankLibrary);
        // apply queues the write asynchronously, unlike the commit used by most setters, so this
        // setter returns before the value reaches disk; reads in the same process still see the
        // new value at once.
        tempEditor.apply();
    }

    public String getMetaProductLibrary() {
        return  cachePrefs.getString("metaProductLibrary", "{}");
    }

    public void setMetaProductLibrary(String bankLibrary) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("metaProductLibrary", bankLibrary);
        cacheEditor.commit();
    }

    public String getTodoManagerViewId() {
        // View ids are stored as text; "-1" is returned when nothing has been saved.
        return  cachePrefs.getString("setViewIdTodoManager", "-1");
    }

    public void setTodoManagerViewId(String bankLibrary) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("setViewIdTodoManager", bankLibrary);
        cacheEditor.commit();
    }

    public String getConferenceViewId() {
        return  cachePrefs.getString("setViewIdConference", "-1");
    }

    public void setConferenceViewId(String bankLibrary) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("setViewIdConference", bankLibrary);
        cacheEditor.commit();
    }

    /**
     * The list position last opened on the targeted-notification screen, kept as text. "-1", also
     * the default, means none.
     */
    public String getViewIdTarget() {
        return  cachePrefs.getString("setViewIdTarget", "-1");
    }

    public void setViewIdTarget(String viewIdTarget) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("setViewIdTarget", viewIdTarget);
        cacheEditor.commit();
    }

    public int getModuleIdCustomTodo() {
        return  cachePrefs.getInt("ModuleIdCustomTodo", -1);
    }

    public void setModuleIdCustomTodo(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomTodo", value);
        cacheEditor.commit();
    }

    public String getApplicationManagerDashboard() {
        return  cachePrefs.getString("ApplicationManagerDashboard", "{}");
    }

    public void setApplicationManagerDashboard(String applicationManagerDashboard) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ApplicationManagerDashboard", applicationManagerDashboard);
        cacheEditor.commit();
    }

    public Long getAppRatePopUpTimeStamp() {
        // getLong returns a primitive that is boxed into Long here; -1 means no time was stored.
        return cachePrefs.getLong("mAppRatePopUpTimeStamp", -1);
    }

    /**
     * The Long argument is unboxed by putLong, so passing null throws NullPointerException; the
     * other Long setters below behave the same way.
     */
    public void setAppRatePopUpTimeStamp(Long appRatePopUpTimeStamp) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mAppRatePopUpTimeStamp", appRatePopUpTimeStamp);
        cacheEditor.commit();
    }

    public Long getLastAuthorizationTokenTimeStamp() {
        // -1 until a token time is recorded, and again after a session reset.
        return cachePrefs.getLong("mLastAuthorizationTokenTimeStamp", -1);
    }

    public void setLastAuthorizationTokenTimeStamp(Long lastAuthorizationTokenTimeStamp) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastAuthorizationTokenTimeStamp", lastAuthorizationTokenTimeStamp);
        cacheEditor.commit();
    }

    public Long getLastFailedAttemptMPINTimeStamp() {
        // -1 when no failed MPIN attempt time has been stored.
        return cachePrefs.getLong("mLastFailedAttemptMPINTimeStamp", -1);
    }

    public void setLastFailedAttemptMPINTimeStamp(Long lastFailedAttemptMPINTimeStamp) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastFailedAttemptMPINTimeStamp", lastFailedAttemptMPINTimeStamp);
        cacheEditor.commit();
    }

    /**
     * Only a setter exists for this key in this class, so the value is read elsewhere, if at all,
     * through getCachePreferences.
     */
    public void setLastAppOpenTimeStamp(Long lastAppOpenTimeStamp) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastAppOpenTimeStamp", lastAppOpenTimeStamp);
        cacheEditor.commit();
    }

    public void setLastBootDevice(Long lastBootDevice) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastBootDevice", lastBootDevice);
        cacheEditor.commit();
    }

    public void setAppInBackgroundTimeStamp(Long lastBootDevice) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mAppInBackgroundTimeStamp", lastBootDevice);
        cacheEditor.commit();
    }

    /**
     * -1 means the app is not in the background or no time was stored.
     */
    public Long getAppInBackgroundTimeStamp() {
        return cachePrefs.getLong("mAppInBackgroundTimeStamp", -1);
    }

    public int getAttemptCount() {
        // Defaults to 0 rather than -1, so a missing value reads as no attempts yet.
        return cachePrefs.getInt("mAttemptCount", 0);
    }

    public void setAttemptCount(int attemptCount) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("mAttemptCount", attemptCount);
        cacheEditor.commit();
    }

    public int getModuleIdBroadcast() {
        return cachePrefs.getInt("ModuleIdBroadcast", -1);
    }

    public void setModuleIdBroadcast(int moduleShareId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdBroadcast", moduleShareId);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isRefreshMobcastWithNewDataAvailable() {
        // False until set; resetSession clears it along with the rest of the cache file.
        return cachePrefs.getBoolean("mRefreshMobcastWithNewDataAvail", false);
    }

    public void setRefreshMobcastWithNewDataAvailable(boolean refreshMobcast) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mRefreshMobcastWithNewDataAvail", refreshMobcast);
        cacheEditor.commit();
    }

    public void setRefreshTrainingWithNewDataAvailable(boolean refreshTraining) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mRefreshTrainingWithNewDataAvail", refreshTraining);
        cacheEditor.commit();
    }

    public void setCropWork(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("misCropWork", value);
        cacheEditor.commit();
    }

    public boolean isCropWork() {
        // Defaults to true, so cropping is treated as on until explicitly turned off.
        return cachePrefs.getBoolean("misCropWork", true);
    }

    public String getAppUpdateMessage() {
        return cachePrefs.getString("AppUpdateMessage", null);
    }

    public void setAppUpdateMessage(String appUpdateMessage) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("AppUpdateMessage", appUpdateMessage);
        cacheEditor.commit();
    }

    public String getAppProfileConfiguration() {
        // Java evaluates the default argument on every call, so a JsonObject is built even
        // when the key is present.
        return  cachePrefs.getString("AppProfileConfiguration", new JsonObject().toString());
    }

    public void setAppProfileConfiguration(String appProfileConfiguration) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("AppProfileConfiguration", appProfileConfiguration);
        cacheEditor.commit();
    }

    public String getAppLanguages() {
        // The default is the text of an empty Gson JsonObject, "{}", built on each call like the
        // profile configuration getter above.
        return  cachePrefs.getString("AppLanguages", new JsonObject().toString());

    }

    public void setAppLanguages(String languages) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("AppLanguages", languages);
        cacheEditor.commit();
    }

    public String getAppLanguageCode() {
        // Returns "en" when no language code has been stored.
        return cachePrefs.getString("appLanguageCode", "en");
    }

    public int getNotificationId() {
        return cachePrefs.getInt("NotificationId", 434);
    }

    public void setNotificationId(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("NotificationId", value);
        cacheEditor.commit();
    }

    /**
     * Stores the new unread count and raises the unread-tag flag through the application-wide
     * preferences when the count changed.
     */
    public void setNotificationUnreadCount(int value) {
        // The previous count must be read before the write below; reading afterwards would always
        // equal value and the change would never be detected.
        int count = getNotificationUnreadCount();

        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("NotificationUnreadCount", value);
        cacheEditor.apply();
        cacheEditor.commit();

        // Example: stored 3, value 5 sets UnreadTagCall to true; stored 3, value 3 leaves it as it
        // was. This method only ever sets the flag to true, never back to false.
        if (value != count) {
            ApplicationLoader.getInstance().getPreferences().setUnreadTagCall(true);
        }

    }

    public int getNotificationUnreadCount() {
        return cachePrefs.getInt("NotificationUnreadCount", 0);
    }

    public int getAppTheme() {
        return cachePrefs.getInt("AppTheme", 5);
    }

    public SharedPreferences getCachePreferences() {
        // Hands out the raw cache file; resetSession uses it to clear every key in one edit.
        return cachePrefs;
    }

    /**
     * Wipes the cache file while keeping the action ids, login configuration, module
     * configuration, upgrade flag and push token, then relaunches SplashActivity as a new task.
     */
    public void resetSession() {
        // All values to keep are read before the clear below; read afterwards they would come back
        // as their defaults ("{}", null, false).
        String applicationManageId = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
        String loginConfiguration = ApplicationLoader.getInstance().getPreferences().getLoginConfiguration();
        String applicationConfiguration = ApplicationLoader.getInstance().getPreferences().getModuleConfig();
        boolean isAndroid11Upgradation = ApplicationLoader.getInstance().getPreferences().isAndroid11Upgradation();
        // Gson's parse followed by getAsJsonObject throws when the stored text is not a JSON
        // object, so a malformed action id stops the reset before anything is cleared.
        if(!applicationManageId.equalsIgnoreCase("{}")) {
            // The parsed action data is handed to the Actions singleton here and again after the
            // wipe, each time from the same stored text.
            Actions.getInstance().dataSetter(new JsonParser()
                            .parse(applicationManageId)
                            .getAsJsonObject());
        }
        // The push token is read before the wipe so it can be written back, letting the device
        // keep its registration after a reset.
        String fcmId = ApplicationLoader.getInstance().getPreferences().getFCMRegistrationToken();
        SharedPreferences.Editor sharedPrefsEditor = ApplicationLoader.getInstance().getPreferences().getCachePreferences().edit();
        // clear with commit removes every key in the cache file synchronously, including user
        // profile, tokens, module ids, timestamps and hit times; the temp file is not touched.
        sharedPrefsEditor.clear();
        sharedPrefsEditor.commit();
        // The settings are restored only when an action id existed; with the "{}" default, the
        // login configuration, module configuration and upgrade flag are not written back.
        if(!applicationManageId.equalsIgnoreCase("{}")) {
            Actions.getInstance().dataSetter(new JsonParser()
                    .parse(applicationManageId)
                    .getAsJsonObject());
            ApplicationLoader.getInstance().getPreferences().setApplicationActionId(applicationManageId);
            ApplicationLoader.getInstance().getPreferences().setLoginConfiguration(loginConfiguration);
            ApplicationLoader.getInstance().getPreferences().setModuleConfig(applicationConfiguration);
            ApplicationLoader.getInstance().getPreferences().setAndroid11Upgradation(isAndroid11Upgradation);
        }
        // Written back unconditionally; when no token was stored, fcmId is null and the key stays
        // absent.
        ApplicationLoader.getInstance().getPreferences().setFCMRegistrationToken(fcmId);
        Intent restartIntent = new Intent(ApplicationLoader.getAppContext(), SplashActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // finishes the existing activities so the splash screen becomes the only one in the new
        // task.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ApplicationLoader.getAppContext().startActivity(restartIntent);
    }

    public String getUserType() {
        // Returns "existing" when no user type has been stored.
        return cachePrefs.getString("_userType_", "existing");
    }

    /**
     * Records the invalid-token flag in the temp file; when value is true and at least eight
     * seconds have passed since this instance last did so, it also resets the session and deletes
     * local data.
     */
    public void setInvalidToken(boolean value) {

        if (value) {
            Calendar calendar = Calendar.getInstance();
            // lastLogoutTime starts at 0, so on the first true call the difference is the full
            // epoch time in milliseconds, far above 8000, and the reset runs.
            long differenceMillis = calendar.getTimeInMillis() - lastLogoutTime;
            // Example: a reset at 100000 ms, then another true call at 105000 gives 5000 and is
            // skipped; a call at 109000 gives 9000 and runs again.
            if (differenceMillis > 8000) {
                // The time is taken before resetSession runs, so a second call made while the
                // reset is in progress is already inside the eight-second window.
                lastLogoutTime = calendar.getTimeInMillis();
                ApplicationLoader.getInstance().getPreferences().resetSession();
                // A null selection deletes every row behind the Broadcast content URI.
                ApplicationLoader.getAppContext().getContentResolver().delete(DBConstant.Broadcast_Columns.CONTENT_URI, null, null);
                // Deletes everything under the app's external files directory after the
                // preferences have been reset.
                Utilities.deleteAppFolder(ApplicationLoader.getAppContext().getExternalFilesDir(null));
                Intent intent = new Intent(ApplicationLoader.getAppContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ApplicationLoader.getAppContext().startActivity(intent);
            }
        }

        // The flag is written for both true and false and whether or not the reset ran; it goes to
        // the temp file so resetSession's clear leaves it in place.
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isInValidToken", value);
        tempEditor.commit();
    }

    public boolean isInvalidToken() {
        return tempPrefs.getBoolean("isInValidToken", false);
    }

    /**
     * Kept only in memory for this instance, so it starts again at 0 for a new instance or after
     * the process restarts.
     */
    public long lastLogoutTime = 0;

    public void setUnreadTagCall(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("UnreadTagCall", value);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isUnreadTagCall() {
        // False until set; setNotificationUnreadCount sets it to true when the unread count
        // changes.
        return cachePrefs.getBoolean("UnreadTagCall", false);
    }

    public boolean isChatSound() {
        // Chat sound is off until turned on.
        return cachePrefs.getBoolean("mChatSound", false);
    }

    /**
     * Turns a text flag into a stored boolean; the two methods that follow the same pattern are
     * setFireStoreAllowed and setUserActiveStatsReportAllowed.
     */
    public void setMultipleReadAllowed(String isMultipleReadAllowed) {
        boolean isAllowed = false;
        // Example: "TRUE", "true" or "1" store true; "yes", "0" or "" store false. A null argument
        // throws NullPointerException, since equalsIgnoreCase is called on it.
        if (isMultipleReadAllowed.equalsIgnoreCase("true") || isMultipleReadAllowed.equalsIgnoreCase("1")) {
            isAllowed = true;
        }
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsMultipleReadAllowed", isAllowed);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public void setLanguageKeySet(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("LanguageKeySet", value);
        cacheEditor.commit();
    }

    public String getLanguageKeySet() {
        // Returns "{}" when no language key set has been stored, so the result always parses as a
        // JSON object.
        return cachePrefs.getString("LanguageKeySet", "{}");
    }

    public boolean isMultipleReadAllowed() {
        // Defaults to true when never set, unlike the FireStore and stats flags below, which
        // default to false.
        return cachePrefs.getBoolean("IsMultipleReadAllowed", true);
    }

    public void setFireStoreAllowed(String isFireStoreAllowed) {
        boolean isAllowed = false;
        // Same rule as setMultipleReadAllowed: only "true" or "1", in any case, give true.
        if (isFireStoreAllowed.equalsIgnoreCase("true") || isFireStoreAllowed.equalsIgnoreCase("1")) {
            isAllowed = true;
        }
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsFireStoreAllowed", isAllowed);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isFireStoreAllowed() {
        return cachePrefs.getBoolean("IsFireStoreAllowed", false);
    }

    public void setUserActiveStatsReportAllowed(String isUserActiveStatsReportAllowed) {
        boolean isAllowed = false;
        // Same text-to-boolean rule as the two setters above.
        if (isUserActiveStatsReportAllowed.equalsIgnoreCase("true") || isUserActiveStatsReportAllowed.equalsIgnoreCase("1")) {
            isAllowed = true;
        }
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsUserActiveStatsReportAllowed", isAllowed);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isUserActiveStatsReportAllowed() {
        return cachePrefs.getBoolean("IsUserActiveStatsReportAllowed", false);
    }

    public String getUserId() {
        // Returns null when no id is stored, and otherwise passes the text through
        // getProtectedValue; the other protected getters follow this shape.
        String targetString = cachePrefs.getString("_userId_", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserId(String userId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("_userId_", setProtectedValue(userId));
        cacheEditor.commit();
    }

    public void setUserProfileImagePath(String userProfileImagePath) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userProfileImagePath", setProtectedValue(userProfileImagePath));
        cacheEditor.commit();
    }

    public String getUserProfileImageLink() {
        String targetString = cachePrefs.getString("userProfileImageLink", null);
        return (targetString != null) ? getProtectedValue(targetString) : null; }

    public void setUserProfileImageLink(String userProfileImageLink) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userProfileImageLink", setProtectedValue(userProfileImageLink));
        cacheEditor.commit();
    }

    public String getUserQRCodeImageLink() {
        String targetString = cachePrefs.getString("userQRCodeImageLink", null);
        return (targetString != null) ? getProtectedValue(targetString) : null; }

    public void setUserQRCodeImageLink(String userQRCodeImageLink) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userQRCodeImageLink", setProtectedValue(userQRCodeImageLink));
        cacheEditor.commit();
    }

    public String getUserDisplayName() {
        String targetString = cachePrefs.getString("userDisplayName", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public long getVideoPosition(String videoId) {
        // One key per video, built by appending the id to a fixed prefix; a null id gives the key
        // "setPositionVideoViewnull", since string concatenation writes null as text. 0 is
        // returned for a video with no saved position.
        long videoPosition =  cachePrefs.getLong("setPositionVideoView"+videoId, 0);
        FileLog.e("VIDEOLOADDURATION" , videoId+ " : " +videoPosition);
        return  videoPosition;
    }

    public void setVideoPosition(String videoId,long lengthOfFile) {
        // The value passed as lengthOfFile is what gets stored, under the same per-video key that
        // getVideoPosition reads.
        FileLog.e("VIDEOSAVEDURATION" , videoId+ " : " +lengthOfFile);
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("setPositionVideoView" + videoId, lengthOfFile);
        cacheEditor.commit();
    }

    public int getPositionAudioPlay() {
        // -1 when no audio position has been saved, so 0 remains a valid stored position.
        int positionAudioPlay =  cachePrefs.getInt("setPositionAudioPlay", -1);
        return  positionAudioPlay;
    }

    public void setPositionAudioPlay(int lengthOfFile) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("setPositionAudioPlay", lengthOfFile);
        cacheEditor.commit();
    }

    public void setUserDisplayName(String userDisplayName) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userDisplayName", setProtectedValue(userDisplayName));
        cacheEditor.commit();
    }

    public String getUserName() {
        String targetString = cachePrefs.getString("_userName_", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserName(String userName) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("_userName_", setProtectedValue(userName));
        cacheEditor.commit();
    }

    public String getUserEmployeeId() {
        String targetString = cachePrefs.getString("userEmployeeId", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserEmployeeId(String userEmployeeId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userEmployeeId", setProtectedValue(userEmployeeId));
        cacheEditor.commit();
    }

    public void setUserDOB(String userDOB) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userDOB", setProtectedValue(userDOB));
        cacheEditor.commit();
    }

    public String getTempUserId() {
        // Kept in the temp file, so it survives resetSession unlike the cache-file user id.
        return tempPrefs.getString("mTempUserId", null);
    }

    public void setTempUserId(String tempUserId) {
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mTempUserId", tempUserId);
        tempEditor.commit();
    }

    public String getUserMobileNumber() {
        String targetString = cachePrefs.getString("userMobileNumber", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userMobileNumber", setProtectedValue(userMobileNumber));
        cacheEditor.commit();
    }

    public String getUserMPIN() {
        String targetString = cachePrefs.getString("userMPIN", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserMPIN(String userMPIN) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userMPIN", setProtectedValue(userMPIN));
        cacheEditor.commit();
    }
    /**
     * The employee store, supervisor, contact point and brand fields are stored as given, without
     * setProtectedValue.
     */
    public void setEmployeeStore(String mEmployeeStore) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeStore", mEmployeeStore);
        cacheEditor.commit();
    }
    public void setEmployeeSupervisor(String mEmployeeSupervisor) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeSupervisor", mEmployeeSupervisor);
        cacheEditor.commit();
    }
    public void setContactPoint(String mEmployeeExtra) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("contactPoint", mEmployeeExtra);
        cacheEditor.commit();
    }
    public void setEmployeeBrand(String mEmployeeExtra) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeBrand", mEmployeeExtra);
        cacheEditor.commit();
    }

    public void setEventDeclineReason(String mEventDeclineReason) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mEventDeclineReason", mEventDeclineReason);
        cacheEditor.commit();
    }

    public String getEventDeclineReason() {
        return  cachePrefs.getString("mEventDeclineReason", null);
    }

    public String getContactPoint() {
        // Returns "{}" when no contact point has been stored.
        return  cachePrefs.getString("contactPoint", "{}");
    }


    public void setCourseQuizAttempted(boolean courseQuizeAttempt) {
        // This writes to the temp file, so isCourseQuizAttempted reads the same file and the value
        // survives resetSession.
        cacheEditor = tempPrefs.edit();
        cacheEditor.putBoolean("courseQuizeAttempt", courseQuizeAttempt);
        cacheEditor.commit();
    }
    public boolean isCourseQuizAttempted() {
        return tempPrefs.getBoolean("courseQuizeAttempt", false);
    }

    public void setAppRated(boolean isAppRated) {
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isAppRated", isAppRated);
        tempEditor.commit();
    }

    public boolean isAppRated() {
        // Kept in the temp file, so a rated app stays marked as rated across session resets.
        return tempPrefs.getBoolean("isAppRated", false);
    }

    public void setAppRateCount(int appRateCount) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("AppRateCount", appRateCount);
        cacheEditor.commit();
    }

    public int getAppRateCount() {
        // Defaults to 0 when no rate count has been stored.
        return cachePrefs.getInt("AppRateCount", 0);
    }

    public void setAppLaunchFromBackground(boolean isAppLaunchFromBackground) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isAppLaunchFromBackground", isAppLaunchFromBackground);
        cacheEditor.commit();
    }

    public boolean isAppLaunchFromBackground() {
        return cachePrefs.getBoolean("isAppLaunchFromBackground", false);
    }

    public void setAttemptedToLoginDidntReceiveOTP(boolean isAttempted) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isAttemptedToLoginDidntReceiveOTP", isAttempted);
        cacheEditor.commit();
    }

    public void setAndroid11Upgradation(boolean isAndroid11Upgradation) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("Android11Upgradation", isAndroid11Upgradation);
        cacheEditor.commit();
    }

    public boolean isAndroid11Upgradation() {
        // resetSession carries this flag across the wipe only when an action id was stored.
        return cachePrefs.getBoolean("Android11Upgradation", false);
    }

    public void setGrievanceImagesSynced(boolean isSynced) {
        // Uses its own editor chain rather than the shared cacheEditor field, with the same
        // synchronous commit.
        cachePrefs.edit().putBoolean("grievance_images_synced", isSynced).commit();
    }

    public String getUserEmailAddress() {
        String targetString = cachePrefs.getString("userEmailAddress", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userEmailAddress", setProtectedValue(userEmailAddress));
        cacheEditor.commit();
    }

    public String getUserDesignation() {
        return cachePrefs.getString("userDesignation", null);
    }

    public String getScormAuthToken() {
        String targetString = cachePrefs.getString("ScormAuthToken", "");
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setScormAuthToken(String authToken) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ScormAuthToken", setProtectedValue(authToken));
        cacheEditor.commit();
    }

    public void setUserDesignation(String userDesignation) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userDesignation", userDesignation);
        cacheEditor.commit();
    }

    public void setUserLOB(String userLOB) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("UserLOB", userLOB);
        cacheEditor.commit();
    }

    public void setUserRole(String userRole) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("UserRole", userRole);
        cacheEditor.commit();
    }

    public void setUserLocation(String userLocation) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userLocation", setProtectedValue(userLocation));
        cacheEditor.commit();
    }

    public String getUserDOJ() {
        String targetString = cachePrefs.getString("userDOJ", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserDOJ(String userDOJ) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userDOJ", setProtectedValue(userDOJ));
        cacheEditor.commit();
    }

    public String getUserTempMPIN() {
        String targetString = cachePrefs.getString("userTempMPIN", null);
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setUserTempMPIN(String userTempMPIN) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userTempMPIN", setProtectedValue(userTempMPIN));
        cacheEditor.commit();
    }

    public void setInteractiveLandscape(boolean mIsInteractiveLandscape) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mIsInteractiveLandscape", mIsInteractiveLandscape);
        cacheEditor.commit();
    }

    public boolean isInteractiveLandscape() {
        // Defaults to true until explicitly turned off.
        return cachePrefs.getBoolean("mIsInteractiveLandscape", true);
    }

    public boolean isDevScreenShotEnabled() {
        return cachePrefs.getBoolean("mDevScreenSchotEnableMode", false);
    }

    public void setDevScreenShotEnabled(boolean isDevScreenShotEnabled) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mDevScreenSchotEnableMode", isDevScreenShotEnabled);
        cacheEditor.commit();
    }

    /**
     * Same stored flag as isDevScreenShotEnabled.
     */
    public boolean isDevScreenSchotEnableMode() {
        return isDevScreenShotEnabled();
    }

    public void setDevScreenSchotEnableMode(boolean isDevScreenShotEnabled) {
        // Delegates to setDevScreenShotEnabled, so both names write the same key.
        setDevScreenShotEnabled(isDevScreenShotEnabled);
    }

    public void setResetRequestUsingTempPin(boolean isResetRequestUsingTempPin) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isResetRequestUsingTempPin", isResetRequestUsingTempPin);
        cacheEditor.commit();
    }

    public boolean isResetRequestUsingTempPin() {
        // False until set; cleared with the rest of the cache file by resetSession.
        return cachePrefs.getBoolean("isResetRequestUsingTempPin", false);
    }

    public boolean isSyncAlarmService() {
        return cachePrefs.getBoolean("isSyncAlarmService", false);
    }

    /**
     * Minutes between two background syncs, 30 when none is stored.
     */
    public int getSyncFrequency() {
        return cachePrefs.getInt("SyncFrequency", 30);
    }

    public void setLastMPINState(int mLastMPINState) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("mLastMPINState", mLastMPINState);
        cacheEditor.commit();
    }

    /**
     * -1 means no MPIN state was saved.
     */
    public int getLastMPINState() {
        // -1 is outside the states a caller would store, so it can be told apart from a saved
        // state of 0.
        return cachePrefs.getInt("mLastMPINState", -1);
    }

    public void setModuleIdMobcast(int moduleIdMobcast) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdMobcast", moduleIdMobcast);
        cacheEditor.commit();
    }

    public int getModuleIdMobcast() {
        return cachePrefs.getInt("ModuleIdMobcast", -1);
    }

    public void setModuleIdTraining(int moduleIdTraining) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTraining", moduleIdTraining);
        cacheEditor.commit();
    }

    public int getModuleIdTraining() {
        return cachePrefs.getInt("ModuleIdTraining", -1);
    }

    public void setModuleIdEvent(int moduleIdEvent) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEvent", moduleIdEvent);
        cacheEditor.commit();
    }

    public int getModuleIdEvent() {
        return cachePrefs.getInt("ModuleIdEvent", -1);
    }

    public void setModuleIdEventAttendance(int moduleIdEventAttendance) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEventAttendance", moduleIdEventAttendance);
        cacheEditor.commit();
    }

    public int getModuleIdEventAttendance() {
        return cachePrefs.getInt("ModuleIdEventAttendance", -1);
    }

    public void setModuleIdKnowledgeBank(int moduleIdKnowledgeBank) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdKnowledgeBank", moduleIdKnowledgeBank);
        cacheEditor.commit();
    }

    public int getModuleIdKnowledgeBank() {
        return cachePrefs.getInt("ModuleIdKnowledgeBank", -1);
    }

    public void setModuleIdAssessment(int moduleIdAssessment) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdAssessment", moduleIdAssessment);
        cacheEditor.commit();
    }

    public int getModuleIdAssessment() {
        return cachePrefs.getInt("ModuleIdAssessment", -1);
    }

    public void setModuleIdSalesAssist(int moduleIdSalesAssist) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdSalesAssist", moduleIdSalesAssist);
        cacheEditor.commit();
    }

    public int getModuleIdSalesAssist() {
        return cachePrefs.getInt("ModuleIdSalesAssist", -1);
    }

    public void setModuleIdAward(int moduleIdAward) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdAward", moduleIdAward);
        cacheEditor.commit();
    }

    public int getModuleIdAward() {
        return cachePrefs.getInt("ModuleIdAward", -1);
    }

    public int getModuleIdCertificate() {
        return cachePrefs.getInt("ModuleIdCertificate", -1);
    }

    public int getModuleIdBirthday() {
        return cachePrefs.getInt("ModuleIdBirthday", -1);
    }

    public void setModuleIdRecruitment(int moduleIdRecruitment) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdRecruitment", moduleIdRecruitment);
        cacheEditor.commit();
    }

    public int getModuleIdRecruitment() {
        return cachePrefs.getInt("ModuleIdRecruitment", -1);
    }

    public void setModuleIdRCU(int moduleIdRCU) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdRCU", moduleIdRCU);
        cacheEditor.commit();
    }

    public int getModuleIdRCU() {
        return cachePrefs.getInt("ModuleIdRCU", -1);
    }

    public void setModuleIdFeedback(int moduleIdFeedback) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdFeedback", moduleIdFeedback);
        cacheEditor.commit();
    }

    public int getModuleIdFeedback() {
        return cachePrefs.getInt("ModuleIdFeedback", -1);
    }

    public void setModuleIdTarget(int moduleIdTarget) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTarget", moduleIdTarget);
        cacheEditor.commit();
    }

    public int getModuleIdTarget() {
        return cachePrefs.getInt("ModuleIdTarget", -1);
    }

    public void setModuleIdEmailDeclaration(int moduleIdEmailDeclaration) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEmailDeclaration", moduleIdEmailDeclaration);
        cacheEditor.commit();
    }

    public int getModuleIdEmailDeclaration() {
        return cachePrefs.getInt("ModuleIdEmailDeclaration", -1);
    }

    public void setShowBirthdayAnimation(boolean showBirthdayAnimation) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("ShowBirthdayAnimation", showBirthdayAnimation);
        cacheEditor.commit();
    }

    public boolean isShowBirthdayAnimation() {
        // False until set; cleared with the cache file by resetSession.
        return cachePrefs.getBoolean("ShowBirthdayAnimation", false);
    }

    public void setBirthdayYear(String birthdayYear) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("BirthdayYear", birthdayYear);
        cacheEditor.commit();
    }

    public String getBirthdayYear() {
        return cachePrefs.getString("BirthdayYear", null);
    }

    public void setAwardMessage(String awardMessage) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mAwardMessage", awardMessage);
        cacheEditor.commit();
    }

    public String getAwardMessage() {
        return  cachePrefs.getString("mAwardMessage", null);
    }

    public void setModuleIdCustomTodoApproval(int moduleShareId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomTodoApproval", moduleShareId);
        cacheEditor.commit();
    }

    public int getModuleIdCustomTodoApproval() {
        // Defaults to -1 like the other module ids.
        return cachePrefs.getInt("ModuleIdCustomTodoApproval", -1);
    }

    public void setShowLanguageSelection(String showLanguageSelection) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ShowLanguageSelection", setProtectedValue(showLanguageSelection));
        cacheEditor.commit();
    }

    public String getShowLanguageSelection() {
        String targetString = cachePrefs.getString("ShowLanguageSelection", null);
        // Returns null when nothing was stored, so a caller can tell "never set" apart from a
        // stored value.
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    public void setTabTitles(String tabTitles) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("TabTitles", setProtectedValue(tabTitles));
        cacheEditor.commit();
    }

    public void setSelectedLanguageId(String languageId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("SelectedLanguageID", setProtectedValue(languageId));
        cacheEditor.commit();
    }

    public String getSelectedLanguageId() {
        String targetString = cachePrefs.getString("SelectedLanguageID", "1");
        // A stored "0" is treated like a missing value. Example: stored "3" returns "3"; stored
        // "0" or no key returns "1".
        return getProtectedValue(!targetString.equalsIgnoreCase("0") ? targetString : "1");
    }

    public void setFCMRegistrationToken(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("FCMRegistrationToken", setProtectedValue(value));
        cacheEditor.commit();
    }

    public String getFCMRegistrationToken() {
        String targetString = cachePrefs.getString("FCMRegistrationToken", null);
        // Returns null when no token is stored or when resetSession wrote back a null token.
        return (targetString != null) ? getProtectedValue(targetString) : null;
    }

    /**
     * The push registration token, the same stored value as getFCMRegistrationToken.
     */
    public String getRegistrationToken() {
        return getFCMRegistrationToken();
    }

    public void setFingerPrintUnlockEnabled(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("setFingerPrintUnlockEnable", value);
        cacheEditor.commit();
    }

    public void setFingerPrintUnlockEnable(boolean value) {
        // Alias of setFingerPrintUnlockEnabled, writing the same key.
        setFingerPrintUnlockEnabled(value);
    }

    public boolean isFingerPrintUnlockEnabled() {
        // Defaults to true, so fingerprint unlock counts as enabled until it is explicitly turned
        // off.
        return cachePrefs.getBoolean("setFingerPrintUnlockEnable", true);
    }

    public void setDiscussionForumTag(String tagKey, String tagValue) {
        cacheEditor = cachePrefs.edit();
        // Each tag key gets its own preference by appending it to the prefix;
        // getDiscussionForumTag returns "" when that tag was never stored.
        cacheEditor.putString("DiscussionForumTag" + tagKey, tagValue);
        cacheEditor.commit();
    }

    public String getDiscussionForumTag(String tagKey) {
        return cachePrefs.getString("DiscussionForumTag" + tagKey, "");
    }

    /**
     * Stores one limit per category by suffixing the category text to the key; for example, the
     * category "pdf" uses "DocumentUploadLimit_pdf".
     */
    public void setDocumentUploadLimit(String documentUploadLimit, int sizeLimit) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("DocumentUploadLimit_" + documentUploadLimit, sizeLimit);
        cacheEditor.commit();
    }

    public int getDocumentUploadLimit(String documentUploadLimit) {

        // 0 is returned when no limit was stored for the category; the image, video and audio
        // variants below follow the same rule with their own prefixes.
        int sizeLimit = cachePrefs.getInt("DocumentUploadLimit_" + documentUploadLimit, 0);

        return sizeLimit;
    }

    public void setImageUploadLimit(String documentUploadLimit, int sizeLimit) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ImageUploadLimit_" + documentUploadLimit, sizeLimit);
        cacheEditor.commit();
    }

    public int getImageUploadLimit(String documentUploadLimit) {

        int sizeLimit = cachePrefs.getInt("ImageUploadLimit_" + documentUploadLimit, 0);

        return sizeLimit;
    }

    public void setVideoUploadLimit(String documentUploadLimit, int sizeLimit) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("VideoUploadLimit_" + documentUploadLimit, sizeLimit);
        cacheEditor.commit();
    }

    public int getVideoUploadLimit(String documentUploadLimit) {

        int sizeLimit = cachePrefs.getInt("VideoUploadLimit_" + documentUploadLimit, 0);

        return sizeLimit;
    }

    public void setAudioUploadLimit(String documentUploadLimit, int sizeLimit) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("AudioUploadLimit_" + documentUploadLimit, sizeLimit);
        cacheEditor.commit();
    }

    public int getAudioUploadLimit(String documentUploadLimit) {

        int sizeLimit = cachePrefs.getInt("AudioUploadLimit_" + documentUploadLimit, 0);

        return sizeLimit;
    }

    public void setLanguageChangeFromProfile(boolean languageChangeEnabled) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("LanguageChangeFromProfile", languageChangeEnabled);
        cacheEditor.commit();
    }

    public boolean isLanguageChangeFromProfile() {
        // Defaults to false.
        return cachePrefs.getBoolean("LanguageChangeFromProfile",  false);
    }

    public void setLanguageUpdateDate(long updatedTime) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("LanguageUpdateDate", updatedTime);
        cacheEditor.commit();
    }

    public long getLanguageUpdateDate() {
        // 0 when no update time has been stored.
        return cachePrefs.getLong("LanguageUpdateDate",  0);
    }

    public void setPostTags(String postTags) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("PostTags", postTags);
        cacheEditor.commit();
    }

    public String getPostTags() {

        // Null until tags are stored, and again after a session reset.
        return cachePrefs.getString("PostTags", null);
    }

    public void setBackUpOfflineReport(String backUp) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mBackUpOfflineReport", backUp);
        cacheEditor.commit();
    }

    public String getBackUpOfflineReport() {

        return cachePrefs.getString("mBackUpOfflineReport", null);
    }

    public void setBackUpOfflineSync(String backUp) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mBackUpOfflineSync", backUp);
        cacheEditor.commit();
    }

    public String getBackUpOfflineSync() {

        return cachePrefs.getString("mBackUpOfflineSync", null);
    }

    public void setRCUSaveDrafts(String saveDrafts) {

        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mRCUSaveDrafts", saveDrafts);
        cacheEditor.commit();
    }

    public String getRCUSaveDrafts() {

        return cachePrefs.getString("mRCUSaveDrafts", null);
    }

    public void setSnowFlakesDisplayedOnceToday(String translationUpdatedTime) {

        tempEditor = tempPrefs.edit();
        // Kept in the temp file, so it is not cleared by resetSession.
        tempEditor.putString("isSnowFlakesDisplayedOnceToday",  translationUpdatedTime);
        tempEditor.commit();
    }

    /**
     * Records the current wall-clock time in milliseconds for a feature; isHitIntervalElapsed
     * later reads it to throttle repeat work.
     */
    public void recordHit(@Nullable String feature)
    {
        long unixTime = Calendar.getInstance().getTimeInMillis();
        cacheEditor = cachePrefs.edit();
        // A null feature gives the key "LastHit_null", which all null callers share.
        cacheEditor.putLong("LastHit_" + feature, unixTime);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    /**
     * Returns true when no hit is recorded for the feature, or when at least time minutes have
     * passed since the last recordHit.
     */
    public boolean isHitIntervalElapsed(@Nullable String feature, int time)
    {
        long lastHit = getLastHitTime(feature);
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // 0 is the default from getLastHitTime, meaning no hit was recorded or resetSession
        // cleared it, so the first check always passes.
        if (lastHit == 0) {
            return true;
        } else {
            // Example: time 5, lastHit 1000000 gives a due time of 1300000; at 1299999 the result
            // is false, and at 1300000 or later it is true. The product time * 60 * 1000 is
            // computed in int, so a time above 35791 minutes wraps before being widened to long.
            if(currentTime >= lastHit + (time * 60 * 1000)){
                return true;
            }else{
                return false;
            }
        }
    }

    public final long getLastHitTime(@Nullable String feature)
    {
        // Reads the same per-feature key that recordHit writes, with 0 for a feature that has no
        // recorded hit.
        return cachePrefs.getLong("LastHit_" + feature, 0);
    }
}
