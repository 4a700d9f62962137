/*
 * Fetches broadcast lists and per-broadcast statistics and comments from a remote API off the main
 * thread, then writes them to the app's content provider or hands them to callers. The singleton's
 * request methods can show a progress dialog and then start one of the three AsyncTask subclasses.
 * Each task makes its network call and parses in doInBackground, then reports on the UI thread in
 * onPostExecute through a ResponseListener, a CompletionListener or the calling activity. The
 * static proceedForBulkFecthForComments methods run their request and database inserts on a plain
 * Thread and notify nobody.
 */
package com.application.sqlite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.Announcement;
import com.application.beans.ApiResponse;
import com.application.beans.Award;
import com.application.beans.BaseBroadcast;
import com.application.beans.BulkComment;
import com.application.beans.CompletionListener;
import com.application.beans.CustomLeaderBoard;
import com.application.beans.Event;
import com.application.beans.MobcastComment;
import com.application.beans.ProductLibrary;
import com.application.beans.QuizList;
import com.application.beans.Recruitment;
import com.application.beans.ResponseListener;
import com.application.beans.Todo;
import com.application.beans.Universal;
import com.application.ui.activity.BaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiManager {
    /**
     * Used as the log tag and passed as the tag argument to every RetroFitClient request in this
     * class.
     */
    private static final String TAG = "ApiManager";


    public static final String API_V1_CALL = "";
    /**
     * Passed as the last argument of the bulk statistics request in
     * AsyncFetchStatisticDataTask.apiPullData.
     */
    public static final String API_V2_CALL = "application/x.mobcast-api.v2+json";
    public static final String API_V3_CALL = "";
    /**
     * Created on the first getInstance call. getInstance does no locking around its
     * check-then-create.
     */
    private static ApiManager apiManagerInstance;

    //private constructor.
    private ApiManager() {

        //Prevent from the reflection api.
        if (apiManagerInstance != null) {
            // Only getInstance calls this constructor normally, and the field is still null then.
            // A second construction, for example through reflection, finds the field set and fails
            // here.
            throw new RuntimeException("Use getInstance() method to get the  single instance of this class");
        }
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static ApiManager getInstance() {
        if (apiManagerInstance == null) { //if there is no instance available... create new one
            apiManagerInstance = new ApiManager();
        }

        return apiManagerInstance;
    }

    /**
     * Uses plain execute() rather than THREAD_POOL_EXECUTOR, so on current Android this task runs
     * on AsyncTask's serial executor, queued behind other tasks started the same way.
     */
    public void fetchStatisticDataFromApi(BaseActivity mActivity, ArrayList<Universal> universalArrayList) {
        new AsyncFetchStatisticDataTask(mActivity, universalArrayList).execute();
    }

    /**
     * The dialog is shown on the calling thread before the task starts. AsyncSingleUrl's
     * onPostExecute hides it. mType is forwarded unchanged to RetroFitClient.apiRequest.
     */
    public void requestApiCall(Activity mActivity, int mType, String mUrl, String payload, boolean isProgressDialog, String progressMessage, ResponseListener responseListener) {
        if (isProgressDialog) {
            Utilities.showProgressDialog(mActivity, progressMessage);
        }
        // The three null varargs reach doInBackground, which ignores its params.
        new AsyncSingleUrl(mType, mUrl, payload, responseListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * moduleID and broadcastID pick the endpoint, the two timestamps pick newer or older paging,
     * groupType, groupID and tagID go with the request, and isClearOldData is only passed through
     * to the listener.
     */
    public void fetchDataFromApi(Activity mActivity, String moduleID, String broadcastID, String groupType, String groupID, String tagID, boolean isNewerCall, String unixTimestampNewer, String unixTimestampOlder,
                                 boolean isProgressDialog, String progressMessage, CompletionListener activityListener, boolean isClearOldData) {
        if (isProgressDialog) {
            Utilities.showProgressDialog(mActivity, progressMessage);
        }
        // Runs on the thread pool executor, so several fetches can run in parallel. Each one fills
        // its own task's list.
        new AsyncFetchDataTask(moduleID, broadcastID, groupType, groupID, tagID, isNewerCall, unixTimestampNewer, unixTimestampOlder, activityListener, isClearOldData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Sends one request and passes the raw response string, success or failure, to a
     * ResponseListener on the UI thread.
     */
    public static class AsyncSingleUrl extends AsyncTask<String, Void, String> {
        int comingFromVarient = 1001;
        ArrayList<Universal> arrayListUni = new ArrayList<>();
        private int mType;
        private String mUrl;
        private String payloadString;
        private ResponseListener completionListener;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask orders these two calls,
         * so the value is set before it is read.
         */
        private boolean isSuccess;

        AsyncSingleUrl(int mType, String mUrl, String payloadString, ResponseListener completionListener) {
            this.mType = mType;
            this.mUrl = mUrl;
            this.payloadString = payloadString;
            this.completionListener = completionListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Gets null when the request threw. That null goes to isSuccessFromApi and, on
            // failure, to onFailureResponse.
            String serverResponse = apiPullDataResponse(mType, mUrl, payloadString);

            isSuccess = Utilities.isSuccessFromApi(serverResponse);


            return serverResponse;
        }

        private String apiPullDataResponse(int mType, String mUrl, String payload) {
            try {

                // The empty strings and false fill RetroFitClient's extra parameters, which this
                // generic call does not use.
                return RetroFitClient.apiRequest(mType, mUrl, payload, TAG, "", "", "", false);

            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            // Null is the only failure signal this method returns. The exception itself is only
            // logged.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // A null listener skips both callbacks, but the progress dialog is still hidden
                // below.
                if (completionListener != null) {
                    if (isSuccess) {
                        completionListener.onSuccessResponse(result);
                    } else {
                        completionListener.onFailureResponse(result);
                    }
                }
                // Runs after the callbacks. If a callback throws, control jumps to the catch and
                // this line is not reached.
                Utilities.hideProgressDialog();
            } catch (Exception e) {
                FileLog.e(TAG, e);

            }
        }
    }

    /*
    Async this class is to fetch Data from API
     */
    public static class AsyncFetchDataTask extends AsyncTask<String, Void, String> {

        /**
         * "0" means no group. The constructor also maps null or empty input to "0", so apiPullData
         * can call equalsIgnoreCase without a null check.
         */
        private String groupType = "0";
        private String groupID, moduleID, broadcastID, tagID, unixTimestampOlder, unixTimestampNewer;
        private boolean clearOldData;
        private CompletionListener completionListener;
        private boolean isNewerCall;
        /**
         * Tells the listener which page was loaded: 1001 by default, 1002 after an older-page URL,
         * 1003 after a newer-page URL. apiPullData sets it before onPostExecute reads it.
         */
        int comingFromVarient = 1001;
        /**
         * Filled only on the background thread by addIntoUniversalList, then handed whole to the
         * listener in onPostExecute.
         */
        ArrayList<Universal> arrayListUni = new ArrayList<>();

        private boolean isSuccess;


        AsyncFetchDataTask(String moduleID, String broadcastID, String groupType, String groupID, String tagID, boolean isNewerCall, String unixTimestampNewer, String unixTimestampOlder, CompletionListener activityListener,
                           boolean clearOldData) {
            this.broadcastID = broadcastID;
            this.moduleID = moduleID;
            // TextUtils.isEmpty is true for null as well, so both null and "" become "0".
            this.groupType = TextUtils.isEmpty(groupType) ? "0" : groupType;
            this.groupID = groupID;
            this.tagID = tagID;
            this.unixTimestampNewer = unixTimestampNewer;
            this.unixTimestampOlder = unixTimestampOlder;
            this.isNewerCall = isNewerCall;
            this.completionListener = activityListener;
            this.clearOldData = clearOldData;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Parsing happens only on success. After a failure the listener still gets called,
            // with the empty arrayListUni.
            String serverResponse = apiPullData();
            isSuccess = Utilities.isSuccessFromApi(serverResponse);
            if (isSuccess) {
                parseResponseData(serverResponse);
            }
            return serverResponse;
        }

        /**
         * Unwraps the response into ApiResponse and turns each item of its data array into a
         * Universal through the type-specific parser. It then hands the meta object and the
         * collected list to ParseUtils for the module.
         */
        private void parseResponseData(String response) {
            try {
                if (Utilities.isSuccessFromApi(response)) {
                    ApiResponse apiResponseBean = new ApiResponse();
                    // dataSetter reads the top-level object. getData and getMeta return strings
                    // that are parsed again below.
                    apiResponseBean.dataSetter(new JsonParser().parse(response).getAsJsonObject());

                    try {
                        JsonArray jsonDataArray = new JsonParser().parse(apiResponseBean.getData()).getAsJsonArray();
                        // One resolver is shared by every parser call in this loop.
                        ContentResolver cr = ApplicationLoader.getApplication().getContentResolver();
                        int mediaType;
                        for (int index = 0; index < jsonDataArray.size(); index++) {
                            JsonObject jsonDataObject = jsonDataArray.get(index).getAsJsonObject();
                            BaseBroadcast baseBroadcast = null;

                            String type = "";
                            // When Type is missing or JSON null, type stays empty and the item is
                            // skipped without adding anything.
                            if (jsonDataObject.has("Type") && !jsonDataObject.get("Type").isJsonNull()) {
                                type = jsonDataObject.get("Type").getAsString();
                            }

                            if (!TextUtils.isEmpty(type)) {

                                // getMediaType turns the type string into a numeric code. The
                                // chain below sends each listed code to one parser, and any code
                                // not listed (for example 7 or 11) is skipped.
                                mediaType = Utilities.getMediaType(type);

                                // Each branch adds to the list even when the parser returns null.
                                // In that case addIntoUniversalList matches no instanceof branch
                                // and adds an empty Universal.
                                if (mediaType == 8 || mediaType == 0 || mediaType == 1
                                        || mediaType == 2 || mediaType == 4
                                        || mediaType == 3 || mediaType == 5
                                        || mediaType == 6 || mediaType == 9) {
                                    baseBroadcast = ParseUtils.parseAnnouncement(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 14) {
                                    baseBroadcast = ParseUtils.parseAward(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 13 || mediaType == 36) {
                                    // Codes 13 and 36 both go through the event parser.
                                    baseBroadcast = ParseUtils.parseEvent(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 17) {
                                    baseBroadcast = ParseUtils.parseRecruitment(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 37) {
                                    baseBroadcast = ParseUtils.parseTodo(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 10
                                        || mediaType == 32
                                        || mediaType == 33) {
                                    // Codes 10, 32 and 33 share one parser. The subclass it
                                    // returns decides which branch of addIntoUniversalList copies
                                    // its fields.
                                    baseBroadcast = ParseUtils.parseFeedbackCourseAssessment(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 39) {
                                    baseBroadcast = ParseUtils.parseCustomLeaderboard(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                } else if (mediaType == 40) {
                                    baseBroadcast = ParseUtils.parseProductLibrary(jsonDataObject, cr);
                                    addIntoUniversalList(baseBroadcast);
                                    // Runs once for every product library item, writing the same
                                    // response meta each time.
                                    ApplicationLoader.getInstance().getPreferences().setMetaProductLibrary(apiResponseBean.getMeta());
                                }
                            }
                        }

                        // Read after the loop. If anything in the loop throws, the inner catch
                        // below skips this meta step and parseModuleEntries, but the items already
                        // added stay in arrayListUni and still reach the listener.
                        JsonObject metaObject = new JsonParser().parse(apiResponseBean.getMeta()).getAsJsonObject();

                        ParseUtils.parseMetaObject(metaObject, moduleID);
                        // Gets the full list built above for this moduleID.
                        ParseUtils.parseModuleEntries(moduleID, arrayListUni, cr);
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the URL from moduleID, broadcastID, the stored user ID and an optional paging
         * suffix, then makes a GET-style request (type 0) with an empty JSON body. It returns null
         * on any exception.
         */
        private String apiPullData() {
            try {
                String url = "";

                // With an empty moduleID the URL stays "" and only a paging suffix, if any, is
                // appended to it.
                if (!TextUtils.isEmpty(moduleID)) {
                    // all posts of a module: /broadcast/posts/{moduleID}/{userID}
                    url = "https://api.example/api/broadcast/posts/" + moduleID + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();

                }
                // When both IDs are present this single-broadcast URL replaces the module URL
                // built above.
                if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID)) {
                    // a single broadcast: /broadcast/{moduleID}/{broadcastID}/{userID}
                    url = "https://api.example/api/broadcast/" + moduleID + "/" + broadcastID + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                }

                // Newer wins over older. For example, isNewerCall true with an empty newer
                // timestamp and older "1500" appends "/1500/older" and sets 1002. isNewerCall
                // false with an empty older timestamp adds no suffix and leaves 1001.
                if (isNewerCall && !TextUtils.isEmpty(unixTimestampNewer)) {
                    // .../{unixtimestamp}/newer
                    url += "/" + unixTimestampNewer + "/newer";
                    comingFromVarient = 1003;
                } else if (!TextUtils.isEmpty(unixTimestampOlder)) {
                    // .../{unixtimestamp}/older
                    url += "/" + unixTimestampOlder + "/older";
                    comingFromVarient = 1002;
                }

                // In group "0" the group argument is always sent empty, and the tag only when
                // tagID is non-empty. Any other group type sends both groupID and tagID as given.
                if (groupType.equalsIgnoreCase("0")) {
                    if (TextUtils.isEmpty(tagID)) {
                        // A new OkHttpClient is created for each call.
                        return RetroFitClient.apiRequest(new OkHttpClient(), 0, url, new JSONObject(), TAG, "", "");
                    } else {
                        return RetroFitClient.apiRequest(new OkHttpClient(), 0, url, new JSONObject(), TAG, "", tagID);
                    }
                } else {
                    return RetroFitClient.apiRequest(new OkHttpClient(), 0, url, new JSONObject(), TAG, groupID, tagID);
                }


            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            if (completionListener != null) {
                // Called after success and failure alike, with 1000 as the fixed second argument.
                // The list is empty after a failure.
                completionListener.onCompleteAction(arrayListUni, 1000, comingFromVarient, clearOldData);

            }
        }

        /**
         * Flattens one parsed broadcast into a Universal: common properties plus the fields of its
         * subclass. The first matching instanceof branch wins.
         */
        private void addIntoUniversalList(BaseBroadcast baseBroadcast) {
            Universal universal = new Universal();
            if (baseBroadcast instanceof Award) {
                Award award = (Award) baseBroadcast;
                universal.setCommonProperties(award);
                universal.setAwardReceiverName(award.getAwardReceiverName());
                universal.setAwardReceiverEmployeeID(award.getAwardReceiverEmployeeID());
                universal.setAwardDate(award.getAwardDate());
                universal.setWishCount(award.getWishCount());
                universal.setIsCongratulated(award.getIsCongratulated());
                universal.setIsMessaged(award.getIsMessaged());
            } else if (baseBroadcast instanceof Event) {
                Event event = (Event) baseBroadcast;
                universal.setCommonProperties(event);
                universal.setIsTrainingCall(event.getIsTrainingCall());
                universal.setIsCancelled(event.getIsCancelled());
                universal.setTrainerName(event.getTrainerName());
                universal.setStartDate(event.getStartDate());
                universal.setStartTime(event.getStartTime());
                universal.setEndDate(event.getEndDate());
                universal.setEndTime(event.getEndTime());
                universal.setVenue(event.getVenue());
                universal.setTotalInvited(event.getTotalInvited());
                universal.setTotalGoing(event.getTotalGoing());
                universal.setIsGoing(event.getIsGoing());
            } else if (baseBroadcast instanceof Recruitment) {
                Recruitment recruitment = (Recruitment) baseBroadcast;
                universal.setCommonProperties(recruitment);
                universal.setContactName(recruitment.getContactName());
                universal.setContactEmailAddress(recruitment.getContactEmailAddress());
                universal.setPublicURL(recruitment.getPublicURL());
                universal.setIsSelfApplied(recruitment.getIsSelfApplied());
            } else if (baseBroadcast instanceof Announcement) {
                Announcement announcement = (Announcement) baseBroadcast;
                universal.setCommonProperties(announcement);
                // getBroadcastComments() is dereferenced here. An exception from it goes to
                // parseResponseData's inner catch, which ends the loop for all remaining items.
                universal.setBroadcastComments(announcement.getBroadcastComments().toString());
                universal.setTotalBroadcastComments(announcement.getTotalBroadcastComments());
                universal.setRecentComment(announcement.getRecentComment());
            } else if (baseBroadcast instanceof Todo) {
                Todo todo = (Todo) baseBroadcast;
                universal.setCommonProperties(todo);
                universal.setIsApproved(todo.getIsApproved());
                universal.setTodoManagerSelection(todo.getTodoManagerSelection());
                universal.setApproverID(todo.getApproverID());
                universal.setApproverName(todo.getApproverName());
            } else if (baseBroadcast instanceof QuizList) {
                QuizList quizList = (QuizList) baseBroadcast;
                universal.setCommonProperties(quizList);
                // Copies only the question list. Quiz items come from whichever parser returns a
                // QuizList.
                universal.setmArrayListQuestions(quizList.getmArrayListQuestions());
            } else if (baseBroadcast instanceof CustomLeaderBoard) {
                CustomLeaderBoard customLeaderBoard = (CustomLeaderBoard) baseBroadcast;
                universal.setCommonProperties(customLeaderBoard);
                universal.setDataList(customLeaderBoard.getDataList());
                universal.setSelfData(customLeaderBoard.getSelfData());
                universal.setHeaderTitle1(customLeaderBoard.getHeaderTitle1());
                universal.setHeaderTitle2(customLeaderBoard.getHeaderTitle2());
                universal.setHeaderTitle3(customLeaderBoard.getHeaderTitle3());
                universal.setListType(customLeaderBoard.getListType());
            } else if (baseBroadcast instanceof ProductLibrary) {
                ProductLibrary productLibrary = (ProductLibrary) baseBroadcast;
                universal.setCommonProperties(productLibrary);
                universal.setContentText(productLibrary.getContentText());
                universal.setContentAccess(productLibrary.getContentAccess());
                universal.setIsApproved(productLibrary.getApprovalStatus());
            }

            // Added even when no branch matched, so every parser result adds exactly one entry.
            arrayListUni.add(universal);
        }
    }

    /**
     * Groups the given broadcasts by module, posts one bulk statistics request for all modules,
     * writes the returned totals into the broadcast table, and then notifies the activity if it is
     * a CompletionListener.
     */
    public static class AsyncFetchStatisticDataTask extends AsyncTask<String, Void, String> {
        private boolean isSuccess;
        /**
         * Replaced by the caller's list when that list is non-null. The sort in apiPullData then
         * reorders the caller's own list in place.
         */
        private ArrayList<Universal> objectArrayList = new ArrayList<>();
        private boolean clearOldData;
        private ContentResolver mContentResolver;
        private BaseActivity mActivity;

        AsyncFetchStatisticDataTask(BaseActivity mActivity, ArrayList<Universal> universalArrayList) {
            this.mActivity = mActivity;
            mContentResolver = mActivity.getContentResolver();
            if (universalArrayList != null) {
                objectArrayList = universalArrayList;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String serverResponse = apiPullData();
            isSuccess = Utilities.isSuccessFromApi(serverResponse);
            if (isSuccess) {
                updateActionsInDB(serverResponse);
            }
            return serverResponse;
        }


        private String apiPullData() {
            try {

                // Collections.sort is stable. Within each module, broadcast IDs therefore keep
                // their original relative order.
                Collections.sort(objectArrayList, new Comparator<Universal>() {
                    @Override
                    public int compare(Universal lhs, Universal rhs) {
                        try {
                            // Compares module IDs as numbers, so "3" sorts before "12", which a
                            // string compare would reverse. A non-numeric ID makes the comparison
                            // return 0.
                            return Integer.parseInt(lhs.getModuleID()) > Integer.parseInt(rhs.getModuleID()) ? 1 : (Integer.parseInt(lhs.getModuleID()) < Integer.parseInt(rhs.getModuleID()) ? -1 : 0);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });


                // Maps each module ID to its broadcast IDs in list order. A broadcast listed twice
                // appears twice.
                HashMap<String, ArrayList<String>> map = new HashMap<>();
                for (int pos = 0; pos < objectArrayList.size(); pos++) {
                    Universal universalObj = objectArrayList.get(pos);
                    if (map.containsKey(universalObj.getModuleID())) {
                        ArrayList<String> idsArray = map.get(universalObj.getModuleID());
                        if (idsArray == null) {
                            idsArray = new ArrayList<>();
                        }
                        idsArray.add(universalObj.getBroadcastID());
                        // Removing and re-putting the same key has the same effect as updating the
                        // list in place.
                        map.remove(universalObj.getModuleID());
                        map.put(universalObj.getModuleID(), idsArray);
                    } else {
                        ArrayList<String> idsArray = new ArrayList<>();
                        idsArray.add(universalObj.getBroadcastID());
                        map.put(universalObj.getModuleID(), idsArray);
                    }
                }
                // Holds one request object per module. The HashMap decides the order of those
                // objects.
                JSONArray finalArray = new JSONArray();
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    String postData = "";

                    // The body is built as a string. EmployeeID and ModuleID are quoted, but the
                    // broadcast and action IDs below are joined without quotes. For example, IDs
                    // "5" and "9" give "BroadcastID":[5,9], so a non-numeric ID makes new
                    // JSONObject throw and the outer catch drops the whole request.
                    postData = "{" + "\"EmployeeID\":" + "\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\"" + ","
                            + "\"ShowEmployees\":" + "\"0\"" + ",";

                    Map.Entry pair = (Map.Entry) it.next();

                    postData += "\"ModuleID\":" + "\"" + pair.getKey() + "\"" + ",";
                    ArrayList<String> idsArray = (ArrayList<String>) pair.getValue();
                    String joinedString = StringUtils.join(idsArray.toArray(), ",");

                    postData += "\"BroadcastID\":" + "[" + joinedString + "]" + ",";

                    ArrayList<String> actionsArray = new ArrayList<>();

                    // The module's category decides which action totals are requested. Categories
                    // not matched below leave the action list empty.
                    String category = Utilities.getCategoryFromModule((String) pair.getKey());

                    if (category.equalsIgnoreCase("mobcast")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                    } else if (category.equalsIgnoreCase("TargetedNotification")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                    } else if (category.equalsIgnoreCase("training")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                    } else if (category.equalsIgnoreCase("event")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                        actionsArray.add(Actions.getInstance().getAccept());
                        // The cancel action is requested only when its ID from Actions is not
                        // "1026".
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026")) {
                            actionsArray.add(Actions.getInstance().getCanceled());
                        }
                    } else if (category.equalsIgnoreCase("conference")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                        actionsArray.add(Actions.getInstance().getAccept());
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026")) {
                            actionsArray.add(Actions.getInstance().getCanceled());
                        }
                    } else if (category.equalsIgnoreCase("feedback")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                        actionsArray.add(Actions.getInstance().getAccept());
                    } else if (category.equalsIgnoreCase("todo")) {
                        actionsArray.add(Actions.getInstance().getRead());
                        actionsArray.add(Actions.getInstance().getLike());
                        actionsArray.add(Actions.getInstance().getAccept());
                        actionsArray.add(Actions.getInstance().getTodoApprovalStatus());
                    } else if (category.equalsIgnoreCase("award")) {
                        // Awards ask only for the congratulate and message totals.
                        actionsArray.add(Actions.getInstance().getCongratulate());
                        actionsArray.add(Actions.getInstance().getMessage());
                    }

                    String joinedStringActionsArray = StringUtils.join(actionsArray.toArray(), ",");

                    postData += "\"ActionID\":" + "[" + joinedStringActionsArray + "]" + "}";

                    // idsArray always has at least one entry, so in practice a module is skipped
                    // only when its category gave no actions.
                    if (idsArray.size() > 0 && actionsArray.size() > 0) {
                        finalArray.put(new JSONObject(postData));
                    }

                }
                // Nothing to send returns null. isSuccess is then false, so no database writes
                // happen and the activity is not notified.
                if (finalArray.length() > 0) {
                    // Request type 1 with the module array as body.
                    return RetroFitClient.apiRequest(new OkHttpClient(), 1, "https://api.example/api/statistics/bulk/fetch", finalArray, TAG, null, null, ApiManager.API_V2_CALL);
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
            return null;
        }

        /**
         * A screen that listens for broadcasts hears that the totals are stored (status 5000).
         */
        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            // The list is passed back as it stands after sorting. The fetched totals go to the
            // database, not into these objects.
            if (isSuccess && mActivity instanceof CompletionListener) {
                ((CompletionListener) mActivity).onCompleteAction(objectArrayList, 5000, 5001, false);
            }
        }

        /**
         * Walks the response's data array. Entries lacking a module ID, broadcast ID or actions
         * are skipped, and each entry has its own try so one bad entry does not stop the rest.
         */
        private void updateActionsInDB(String serverResponse) {
            try {
                JSONObject responseJson = new JSONObject(serverResponse);
                JSONArray dataArray = responseJson.getJSONArray("data");
                for (int index = 0; index < dataArray.length(); index++) {
                    try {
                        JSONObject dataObject = dataArray.getJSONObject(index);
                        JSONArray actionsArray = new JSONArray();
                        String moduleID = null, broadcastID = null;
                        if (dataObject.has("ModuleID")) {
                            // Concatenating "" turns numbers into strings, so 12 becomes "12" for
                            // the selection arguments.
                            moduleID = dataObject.get("ModuleID") + "";
                        }
                        if (dataObject.has("BroadcastID")) {
                            broadcastID = dataObject.get("BroadcastID") + "";
                        }
                        if (dataObject.has("Actions")) {
                            actionsArray = dataObject.getJSONArray("Actions");
                        }
                        if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID) && actionsArray.length() > 0) {
                            updateActionsInBroadcast(moduleID, broadcastID, actionsArray);
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Collects every matched action total into one ContentValues and then runs a single update
         * on the broadcast row matching both IDs.
         */
        private void updateActionsInBroadcast(String moduleID, String broadcastID, JSONArray actionArray) {
            try {
                ContentValues contentValues = new ContentValues();

                for (int index = 0; index < actionArray.length(); index++) {
                    try {
                        JSONObject tempActionObj = actionArray.getJSONObject(index);
                        // Each action is tested against every known ID rather than with else-if.
                        // If two Actions getters return the same ID, both columns receive that
                        // total.
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                            contentValues.put("_viewcount", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                            contentValues.put("_likecount", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getShare())) {
                            contentValues.put("_sharecount", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAccept())) {
                            contentValues.put("_totalgoing", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCongratulate())) {
                            contentValues.put("_congratulatedcount", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getWish())) {
                            contentValues.put("_wishcount", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCanceled())) {
                            // The cancel action's Total is stored as the cancelled flag.
                            contentValues.put("_iscancelled", tempActionObj.getString("Total"));
                        }
                        if (tempActionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getTodoApprovalStatus())) {
                            String strActionTotal = tempActionObj.getString("Total");
                            contentValues.put("_isapproved", strActionTotal);
                            try {
                                // "2" approved, "3" rejected
                                if (strActionTotal.equalsIgnoreCase("2")) {
                                    ParseUtils.updateActionsInTodoTask(mActivity, moduleID, broadcastID, strActionTotal);
                                } else if (strActionTotal.equalsIgnoreCase("3")) {
                                    ParseUtils.updateActionsInTodoTask(mActivity, moduleID, broadcastID, strActionTotal);
                                }
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                }
                // Runs once per broadcast, after all its actions are read. Action errors inside
                // the loop are logged and skipped, so the update still runs with whatever was
                // collected.
                mContentResolver.update(DBConstant.Broadcast_Columns.CONTENT_URI, contentValues, "_broadcastid=?" + " AND " + "_moduleid=?",
                        new String[]{broadcastID, moduleID});
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        }

    }

    /**
     * Posts the given module/broadcast list to the bulk comments endpoint on a new thread and
     * returns at once. Each returned comment is inserted, and each broadcast row gets its comment
     * count and most recent comment.
     */
    public static void proceedForBulkFecthForComments(JsonArray jsonArray) {
        try {
            // Uses the application context, so the thread holds no activity.
            final Context mContext = ApplicationLoader.getApplication();
            final ContentResolver mContentResolver = mContext.getContentResolver();

            Thread proceedBulkFetchThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String serverResponse;
                        String url = "https://api.example/api/comments/bulk/fetch";
                        FileLog.e(TAG, url);
                        OkHttpClient client = new OkHttpClient();
                        // The Gson array is re-read as an org.json JSONArray through its string
                        // form, because this apiRequest overload takes the org.json type.
                        serverResponse = RetroFitClient.apiRequest(client, 1, url, new JSONArray(jsonArray.toString()), TAG, null, null);


                        // Starts as an empty object, so an empty or unparseable response fails the
                        // has("data") check and nothing is written.
                        JsonObject serverResponseJsonObj = new JsonObject();
                        if (!TextUtils.isEmpty(serverResponse)) {
                            try {
                                serverResponseJsonObj = new JsonParser().parse(serverResponse).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (serverResponseJsonObj.has("data") && !serverResponseJsonObj.get("data").isJsonNull()) {
                            JsonArray dataJsonArray = serverResponseJsonObj.get("data").getAsJsonArray();
                            for (int index = 0; index < dataJsonArray.size(); index++) {
                                BulkComment bulkComment = new BulkComment();
                                try {
                                    bulkComment.dataSetter(dataJsonArray.get(index).getAsJsonObject());
                                    // BroadcastComments holds a JSON array in string form, parsed
                                    // again here.
                                    JsonArray commentsJsonArray = new JsonParser().parse(bulkComment.getBroadcastComments()).getAsJsonArray();
                                    MobcastComment mobcastComment;
                                    for (int pos = 0; pos < commentsJsonArray.size(); pos++) {

                                        mobcastComment = new MobcastComment();
                                        mobcastComment.dataSetter(commentsJsonArray.get(pos).getAsJsonObject());
                                        /*Insert Comments */
                                        ContentValues cv = mobcastComment.insertIntoDatabase();
                                        // Each comment is inserted with its own call.
                                        DatabaseManager.getInstance().insertIntoDatabase(mContext, mContentResolver, DBConstant.Comment_Columns.CONTENT_URI, cv, false, "", null);
                                    }

                                    ContentValues values = new ContentValues();
                                    values.put("_moduleid", bulkComment.getModuleID());
                                    values.put("_broadcastid", bulkComment.getBroadcastID());
                                    // The count is the number of comments in this response. For
                                    // example, 3 comments store "3", and the one at index 2 is
                                    // stored as the recent comment, wrapped in a one-element
                                    // array.
                                    values.put("_totalbroadcastcomments", String.valueOf(commentsJsonArray.size()));
                                    if (commentsJsonArray.size() > 0) {
                                        JsonArray jsnArray = new JsonArray();
                                        jsnArray.add(commentsJsonArray.get(commentsJsonArray.size() - 1));
                                        values.put("_recentcomment", jsnArray.toString());
                                    }
                                    // The broadcast row values go through the same
                                    // insertIntoDatabase call as the comments, with the same
                                    // trailing arguments.
                                    DatabaseManager.getInstance().insertIntoDatabase(mContext, mContentResolver, DBConstant.Broadcast_Columns.CONTENT_URI, values, false, "", null);


                                } catch (Exception e) {
                                    // Each broadcast has its own catch, so one malformed entry
                                    // does not stop the others.
                                    FileLog.e(TAG, e);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FileLog.e(TAG, ex);
                    }
                }
            };
            proceedBulkFetchThread.start();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Wraps a single module/broadcast pair, with an empty Timestamp, into the array form the
     * method above expects.
     */
    public static void proceedForBulkFecthForComments(String moduleID, String broadcastID) {
        try {
            JsonArray jsonArray = new JsonArray();
            JsonObject innerObj = new JsonObject();
            innerObj.addProperty("ModuleID", moduleID);
            innerObj.addProperty("BroadcastID", broadcastID);
            innerObj.addProperty("Timestamp", "");
            jsonArray.add(innerObj);

            proceedForBulkFecthForComments(jsonArray);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

}
