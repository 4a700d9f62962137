/*
 * Pulls broadcast event posts for one module from the broadcast API on a background thread, stores
 * each post as a row through the app's content provider, then tidies up and pages back through
 * older posts. startBroadcastDataPullingInBackGround checks a per-module, per-user preference flag
 * and, if it is empty, runs startProcessInThread. That method parses each post (using
 * addExpiryToContent for expiry and sharing settings) and inserts it. It then saves decline
 * reasons, parses tags, deletes expired rows and removes cancelled events from the device
 * calendar. When the page held posts, it starts another pull from the last post's timestamp;
 * otherwise it sets the flag to "true" so later calls skip the module.
 */
package com.application.apiutil;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.application.preferences.UserPreferences;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.SwipeBackBaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsApiUtil {

    /**
     * Also the prefix of the preference key (TAG + moduleId + userId) that marks a module as fully
     * pulled.
     */
    private static final String TAG = "EventsApiUtil";

    /**
     * Returns at once; the network and database work runs on a new thread, so the caller must not
     * expect rows to exist when this returns. Passing a null or empty timestamp fetches the newest
     * page.
     */
    public static void startBroadcastDataPullingInBackGround(SwipeBackBaseActivity mActivity, final String mModuleId, final String mUnixTimestamp){
        try {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        // An empty flag means the module is not marked finished; "true" means an
                        // earlier pull ran out of pages or failed, so nothing is fetched.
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
            // Without a timestamp the URL ends at the user id; with one, "/<timestamp>/older" is
            // added so the server returns posts older than that point.
            String myUrl = "https://broadcast.example/api/broadcast/posts/"+moduleId+"/"+ApplicationLoader.getInstance().getPreferences().getUserId();
            if (!TextUtils.isEmpty(unixTimestamp)){
                myUrl += "/"+unixTimestamp+"/older";
            }
            String status = RetroFitClient.apiRequest(new OkHttpClient(), 0, myUrl, new JSONObject(), TAG, null, null);
            if(Utilities.isSuccessFromApi(status))
            {
                String MODULE_ID = moduleId;
                JSONObject jsonobj = new JSONObject(status);
                JSONArray jsonarray = jsonobj.getJSONArray("data");
                // Holds the timestamp of the last post parsed, which becomes the cursor for the
                // next older page; it stays null when "data" is empty.
                String unixTimestamp1 = null;
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    String eventId = jsonobject1.getString("BroadcastID");

                    String eventDateFormatted = jsonobject1.getString("SentDate");  //Get Sent Date
                    String eventTimeFormatted = jsonobject1.getString("SentTime");  //Get Sent Time
                    unixTimestamp1 = jsonobject1.getString("UnixTimestamp");  //Get Unix timestamp

                    ContentValues events = new ContentValues();

                    events.put("_event_id", eventId);  //BroadcastID
                    events.put("_event_title", jsonobject1.getString("Title")); //Title
                    events.put("_event_by", jsonobject1.getString("By"));
                    events.put("_event_desc", jsonobject1.getString("Description"));
                    events.put("_event_going_no", jsonobject1.getString("TotalGoing"));
                    events.put("_event_like_no", jsonobject1.getString("LikeCount"));
                    events.put("_event_read_no", jsonobject1.getString("ViewCount"));

                    events.put("_event_invited_no", jsonobject1.getString("TotalInvited"));
                    events.put("_event_received_date", eventDateFormatted);
                    events.put("_event_received_time", eventTimeFormatted);
                    // Combines the sent date and time into milliseconds so rows can be ordered by
                    // date and time together.
                    events.put("_event_received_date_formatted", Utilities.getMilliSecond(eventDateFormatted, eventTimeFormatted)); //to sort by date and time
                    events.put("_event_is_read", jsonobject1.getString("IsRead")); //IsRead
                    events.put("_event_is_like", jsonobject1.getString("IsLiked"));
                    events.put("_event_sharing", jsonobject1.getString("IsSharing")); //IsSharing
                    events.put("_event_module_id", MODULE_ID);
                    // TagID is optional: if it is missing, the row is stored without a tag column
                    // rather than the post being dropped.
                    try{
                        events.put("_event_tag_id", jsonobject1.getString("TagID")); //TagID
                    }catch (Exception e){
                        FileLog.e(TAG,e);
                    }

                    // Encodes the attendance answer: "1" when IsGoing is "true" (any case), "0"
                    // when "false", and "3" when it is empty, the text "null", missing, or any
                    // other value such as "maybe".
                    String etgoing = "3";
                    try {
                        if (!TextUtils.isEmpty(jsonobject1.getString("IsGoing")) && !jsonobject1.getString("IsGoing").equalsIgnoreCase("null")) {
                            if (jsonobject1.getString("IsGoing").equalsIgnoreCase("true")) {
                                etgoing = "1"; //to go
                            } else if (jsonobject1.getString("IsGoing").equalsIgnoreCase("false")) {
                                etgoing = "0"; //Not to go.
                            }
                        } else {
                            etgoing = "3"; //else
                        }
                    }catch (Exception e ){
                        etgoing = "3"; //else
                        FileLog.e(TAG,e);
                    }


                    events.put("_event_is_join", etgoing); //IsGoing
                    events.put("_event_start_date", jsonobject1.getString("StartDate"));      //StartDate
                    events.put("_event_end_date", jsonobject1.getString("EndDate"));      //EndDate
                    events.put("_event_start_time", jsonobject1.getString("StartTime"));      //StartTime
                    events.put("_event_end_time", jsonobject1.getString("EndTime"));      //EndTime
                    events.put("_event_venue", jsonobject1.getString("Venue"));      //Venue
                    events.put("_event_unix_timestamp",unixTimestamp1);
                    // If IsCancelled is missing or not a boolean, the column is left unset and
                    // deleteCancelledEventsFromCalendar will not match this row.
                    try {
                        events.put("_event_is_cancelled", jsonobject1.getBoolean("IsCancelled") ? 1 : 0); //IsCancelled
                    }catch (Exception e){
                        FileLog.e(TAG,e);
                    }

                    // Runs after IsSharing is stored, so a "content-sharing" setting can overwrite
                    // _event_sharing with "true".
                    events = addExpiryToContent(events, jsonobject1);

                    // TrainerName is stored before FileInfo is read, so a post with no FileInfo
                    // array, or an empty one, keeps its trainer name but gets no file link, path
                    // or size.
                    try{
                        events.put("_event_trainer_name",jsonobject1.getString("TrainerName")); //TrainerName
                        JSONArray jsonArray = jsonobject1.getJSONArray("FileInfo");
                        JSONObject fileInfo = jsonArray.getJSONObject(0);
                        String file_link = fileInfo.getString("RemoteURL");
                        String file_name = Utilities.getFileName(file_link);
                        events.put("_event_file_link",file_link);
                        events.put("_event_file_path",Utilities.getFilePath(0,false,file_name));
                        events.put("_event_file_size",fileInfo.getString("Size"));
                    }catch (Exception e){
                        FileLog.e(TAG,e);
                    }

                    activity.getContentResolver().insert(DBConstant.Event_Columns.CONTENT_URI, events);
                }

                // These four steps run only after every post on the page has been inserted, so the
                // expiry and cancellation clean-up also covers rows written in this pass.
                saveEventDeclineReason(jsonobj);

                ParseUtils.parseDataForTags(jsonobj,moduleId);

                checkExpiredEventAndDeleteFromDB(activity);

                deleteCancelledEventsFromCalendar(activity);

                // A non-empty timestamp means this page had posts, so another thread is started
                // for the next older page. An empty page ends the chain by marking the module
                // done.
                if(!TextUtils.isEmpty(unixTimestamp1)){
                    startBroadcastDataPullingInBackGround(activity,moduleId,unixTimestamp1);
                    UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"");
                }else {
                    UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"true");
                }
            }else {
                // A failed request also marks the module done, so it is not fetched again while
                // that preference holds "true"; the response is still passed to the tag parser.
                UserPreferences.setPreferences(activity,TAG+moduleId+ApplicationLoader.getInstance().getPreferences().getUserId(),"true");
                ParseUtils.parseDataForTags(new JSONObject(status),moduleId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows whose stored expiry in milliseconds is earlier than the current time, e.g. an
     * expiry of 1000 is removed once the clock passes 1000 ms.
     */
    private static void checkExpiredEventAndDeleteFromDB(SwipeBackBaseActivity mActivity) {
        long millisTime = System.currentTimeMillis();
        String compare = String.valueOf(millisTime);
        mActivity.getContentResolver().delete(DBConstant.Event_Columns.CONTENT_URI, "_event_expiry_date_formatted" + "<?", new String[]{compare});
    }

    /**
     * Reads the optional AdvancedConfigurations array and returns the same ContentValues with
     * extra columns. A "content-expiry" entry adds the expiry in milliseconds, and a
     * "content-sharing" entry with value "true" (any case) sets sharing to "true". An exception
     * stops the loop but keeps the values already put.
     */
    private static ContentValues addExpiryToContent(ContentValues content, JSONObject json) {

        try {
            // Guards against a missing key or a JSON null, both of which leave the content
            // unchanged.
            if (json.has("AdvancedConfigurations") && !("" + json.get("AdvancedConfigurations")).equals("null")) {
                JSONArray jar2 = json.getJSONArray("AdvancedConfigurations");

                for (int j = 0; j < jar2.length(); j++) {
                    JSONObject jobj5 = jar2.getJSONObject(j).getJSONObject("ConfigurationID");

                    if(jobj5.getString("ConfigurationType").equalsIgnoreCase("content-expiry")){
                        String expdate = jar2.getJSONObject(j).getString("ConfigurationValue");
                        if (!TextUtils.isEmpty(expdate)) {
                            content.put("_event_expiry_date_formatted", Utilities.getMilliSecond(expdate));
                        }
                    }else if(jobj5.getString("ConfigurationType").equalsIgnoreCase("content-sharing")){
                        String sharing = ""+ jar2.getJSONObject(j).getString("ConfigurationValue");
                        if (sharing.toLowerCase().equals("true")) {
                            content.put("_event_sharing", "true");
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG,e);
        }
        return content;
    }

    /**
     * Flattens meta.Decline.Reasons into plain text by removing quotes and brackets, e.g.
     * ["Busy","Sick"] becomes Busy,Sick, and saves it in app preferences. A missing path is logged
     * and the stored value is left as it was.
     */
    private static void saveEventDeclineReason(JSONObject json){
        try {
            String reason = json.getJSONObject("meta").getJSONObject("Decline").getJSONArray("Reasons").toString();
            reason = reason.replace("\"", "");
            reason = reason.replace("[", "");
            reason = reason.replace("]", "").toString();
            ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(reason);
        }catch (Exception e){
            FileLog.e(TAG,e);
        }
    }

    /**
     * Needs WRITE_CALENDAR at run time; without it the method returns and nothing is removed. For
     * each stored event that has a non-empty calendar id and is flagged cancelled, it deletes the
     * calendar entry by that id.
     */
    private static void deleteCancelledEventsFromCalendar(SwipeBackBaseActivity mActivity){
        try
        {
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Cursor cur = mActivity.getContentResolver().query(DBConstant.Event_Columns.CONTENT_URI,
                    new String[] { "_event_cal_id" },
                    "_event_cal_id" + " IS NOT NULL AND " + "_event_cal_id" + " != \"\" AND " + "_event_is_cancelled" + " = ?",
                    new String[] {"1"},
                    null);
            if (cur != null) {
                while (cur.moveToNext()){
                    String calendarID = cur.getString(0);
                    mActivity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", new String[]{calendarID});

                    // A calendar id that is not a number throws here, and the catch below ends the
                    // loop for every remaining row.
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calendarID));
                    mActivity.getContentResolver().delete(uri, null, null);
                }
                cur.close();
            }

        }catch (Exception e){
            FileLog.e(TAG,e);
        }
    }
}
