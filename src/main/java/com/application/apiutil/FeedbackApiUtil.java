/*
 * Pulls feedback or course-assessment posts for one module from the broadcast API on a background
 * thread and pages back through older posts. startBroadcastDataPullingInBackGround runs
 * startProcessInThread only while the per-module, per-user preference flag is empty. Each post is
 * converted to a Gson object and handed to ParseUtils.parseFeedbackCourseAssessment to store. The
 * last post's timestamp then drives the next older page; an empty page or a failed request sets
 * the flag to "true", which stops further pulls for that module.
 */
package com.application.apiutil;

import android.text.TextUtils;

import com.application.preferences.UserPreferences;
import com.application.ui.activity.SwipeBackBaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackApiUtil {

    private static final String TAG = "FeedbackApiUtil";

    /**
     * Returns immediately; all work happens on the new thread. A null or empty timestamp requests
     * the newest page.
     */
    public static void startBroadcastDataPullingInBackGround(SwipeBackBaseActivity mActivity, final String mModuleId, final String mUnixTimestamp){
        try {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        // The key combines TAG, module id and user id, so each module and user has
                        // its own done flag.
                        if (TextUtils.isEmpty(UserPreferences.getPreferences(mActivity,TAG+mModuleId+ApplicationLoader.getInstance().getPreferences().getUserId()))){
                            startProcessInThread(mActivity, mModuleId, mUnixTimestamp);
                        }
                    }catch ( Exception e1){
                        e1.printStackTrace();
                    }
                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void startProcessInThread(SwipeBackBaseActivity activity, String moduleId, String unixTimestamp) {
        try {
            String myUrl = "https://broadcast.example/api/broadcast/posts/"+moduleId+"/"+ ApplicationLoader.getInstance().getPreferences().getUserId();
            // With a timestamp, "/<timestamp>/older" is appended to ask for posts before it.
            if (!TextUtils.isEmpty(unixTimestamp)){
                myUrl += "/"+unixTimestamp+"/older";
            }
            String status = RetroFitClient.apiRequest(new OkHttpClient(), 0, myUrl, new JSONObject(), TAG, null, null);
            if(Utilities.isSuccessFromApi(status)) {
                String unixTimestamp1 = null;
                JSONObject jsonObject = new JSONObject(status);
                JSONArray jsonarray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Each array element is turned into text and parsed again because the storing
                    // parser takes a Gson JsonObject, not an org.json one.
                    JsonObject jsonObject1 = new JsonParser().parse(jsonarray.get(i).toString()).getAsJsonObject();
                    ParseUtils.parseFeedbackCourseAssessment(jsonObject1,activity.getContentResolver());
                    // Read after the post is stored, so it ends up holding the last post's
                    // timestamp, the cursor for the next page.
                    unixTimestamp1 = jsonarray.getJSONObject(i).getString("UnixTimestamp");
                }
                ParseUtils.parseDataForTags(new JSONObject(status),moduleId);

                // A non-empty cursor starts a pull for the next older page on a new thread; an
                // empty page marks the module finished.
                if(!TextUtils.isEmpty(unixTimestamp1)){
                    startBroadcastDataPullingInBackGround(activity,moduleId,unixTimestamp1);
                    UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"");
                }else {
                    UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"true");
                }
            }else {
                UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"true");
                ParseUtils.parseDataForTags(new JSONObject(status),moduleId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
