package com.application.utils;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ActivityLogReport {

	private final static String TAG = ActivityLogReport.class.getSimpleName();

	/**
	 * @param mActivity
	 *            activity name
	 */
	public static void updateUserActivityLogApi(final String mActivity) {
		try {
			// The upload runs on activityQueue, not on the caller's thread. The outer catch only
			// covers posting the task; failures inside run() are logged there.
			Utilities.activityQueue.postRunnable(new Runnable() {
				@Override
				public void run() {

					try {
						// A null activity name sends nothing.
						if (mActivity != null) {
							final JSONObject mRequestedJson = JSONRequestBuilder.getPostUpdateActivityLogReport(mActivity);
							// When offline, the entry is dropped; nothing here keeps it for later.
							if (Utilities.isInternetConnected()) {
								RetroFitClient.apiRequest(new OkHttpClient(), 1,
										"https://api.example/api/logger/activity", mRequestedJson, TAG, null, null);
							}
						}
					} catch (Exception e) {
						FileLog.e(TAG, e);
					}
                    
				}
			});
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * @param activityType ActivityType (Activity,Dialog,fragment)
	 * @param tagName TAG Name (Activity Name)
	 * @param eventName Event Name (Name of event)
	 * @param buttonName Button Name (Button name or Item name or keyword name)
	 * @return Activity Name String
	 */
	public static String getActivityLog(String activityType, String tagName, String eventName, String buttonName) {
		try {
			// The "" + turns a null activityType into the text "null". For example,
			// ("Activity","Login","Click","Submit") gives the module client name, then
			// "-Login-Click-Submit". Returns null if building the string throws.
			return Utilities.getModuleClientName("" + activityType) +
			"-" +
			tagName + "-" + eventName + "-" + buttonName;
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return null;

	}

	/**
	 * @param activityType ActivityType (Activity,Dialog,fragment)
	 * @param tagName TAG Name (Activity Name), not part of the result
	 * @param eventName Event Name (Name of event)
	 * @param buttonName Button Name (Button name or Item name or keyword name)
	 * @param moduleName Module Name
	 * @return Activity Name String
	 */
	public static String getActivityLog(String activityType, String tagName, String eventName, String buttonName,
			String moduleName) {
		try {
			// Unlike the four-argument form, tagName is left out, moduleName is appended, and
			// activityType is passed without "" +.
			return Utilities.getModuleClientName(activityType) + "-" +
					eventName + "-" + buttonName + "-" + moduleName;
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return null;

	}

}
