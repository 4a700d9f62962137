/*
 * Starts background network loads for broadcasts, discussion forum lists and replies, action
 * statistics, bulk comments and plain requests, then turns the responses into beans,
 * content-provider rows or listener calls. Apart from loadActionStatistics, each instance load
 * method ends by wrapping the Activity in a WeakReference and starting a nested AsyncTask on
 * AsyncTask.THREAD_POOL_EXECUTOR. The task shows progress in onPreExecute and does the HTTP work
 * in doInBackground. In onPostExecute it returns early if that activity is still reachable but
 * destroyed. Broadcast pages go through BroadcastLoadTask, whose parseAndSave hands each entry to
 * a BroadcastDatabase loader and counts collected plus skipped entries until the listener can fire
 * once. The static comment fetchers post from a plain Thread and write results straight to the
 * MobcastComment and Universal providers, with no callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import com.application.beans.DatabaseListener;
import com.application.beans.DiscussionForumCommentCompletionListener;
import com.application.beans.DiscussionForumCompletionListener;
import com.application.beans.DiscussionForumItem;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state: the instance methods only build and start tasks, and the comment
 * fetchers are static, so getInstance matters only for reaching the instance methods.
 */
public class BroadcastDataManager {
    /**
     * Log tag returned by getTag and passed as the tag argument to each HttpClient2 call in this
     * class, including those made from the nested tasks.
     */
    public static final String TAG = "a7";
    /**
     * Filled lazily by getInstance; it is public and not final, so code outside this class can
     * also read or replace it.
     */
    public static BroadcastDataManager instance;

    /**
     * Throws only once instance has been set, so direct construction fails after the first
     * getInstance call; a direct new before that succeeds and does not fill instance.
     */
    public BroadcastDataManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the  single instance of this class");
        }
    }


    /**
     * Static accessor that the nested static task classes call unqualified for their log and
     * request tags.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the instance on the first call; every later call returns that same object until
     * instance is replaced.
     */
    public static BroadcastDataManager getInstance() {
        if (instance == null) {
            instance = new BroadcastDataManager();
        }

        return instance;
    }

    /**
     * Posts the request array to the bulk comment endpoint on a new plain Thread and returns at
     * once. For each returned entry it saves every comment row, then one summary row in Universal.
     * There is no callback, so callers see results only through the content providers. The outer
     * try covers only getting the resolver and starting the thread; failures inside the thread are
     * logged by the thread's own catches.
     */
    public static void fetchBulkComments(ConfigJsonArray bulkCommentRequest) {
        try {
            // Context and resolver are taken on the caller's thread before the new thread starts,
            // and the same resolver is reused for every save inside it.
            Context context = ApplicationLoader.getContext();
            ContentResolver resolver = context.getContentResolver();
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        String url = "https://api.example/api/comments/bulk/fetch";
                        AppLogger.logInfo(getTag(), url);
                        // The request array is turned into text and re-parsed as an org.json
                        // JSONArray, the type handed to the POST helper; the response comes back
                        // as a raw string.
                        String response = HttpClient2.executeJsonPost(1, url,
                                new JSONArray(bulkCommentRequest.toString()),
                                getTag(), null, null);
                        // Starts as an empty object, so an empty response or a parse failure falls
                        // through the has("data") check below and nothing is written.
                        DefaultConfigJson apiResponse = new DefaultConfigJson();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                apiResponse = new ActionPayloadBuilder().parse(response).asObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A missing or JSON-null data field ends the run with nothing saved and
                        // nothing logged.
                        if (apiResponse.has("data") && !apiResponse.get("data").isNull()) {
                            ConfigJsonArray jsonArray = apiResponse.get("data").asArray();

                            // Each entry has its own try, so one malformed entry is logged and the
                            // entries after it are still processed.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                BulkComment bulkComment = new BulkComment();
                                try {
                                    bulkComment.dataSetter(jsonArray.get(i).asObject());

                                    // The entry's comments come back from the bean as JSON text,
                                    // so they are parsed again here into an array before each
                                    // element becomes a MobcastComment.
                                    ConfigJsonArray bulkCommentsArray = new ActionPayloadBuilder().parse(bulkComment.getBroadcastComments()).asArray();

                                    for (int j = 0; j < bulkCommentsArray.size(); j++) {
                                        MobcastComment mobcastComment = new MobcastComment();
                                        mobcastComment.dataSetter(bulkCommentsArray.get(j).asObject());

                                        // Each comment row is saved with false, an empty string
                                        // and null as the last three arguments, the same arguments
                                        // the summary save below uses.
                                        ContentValues values = mobcastComment.insertIntoDatabase();
                                        ContentResolverHelper.getInstance().save(
                                                context,
                                                resolver,
                                                MobcastCommentUri.CONTENT_URI,
                                                values,
                                                false,
                                                "",
                                                null);
                                    }

                                    // Summary row for one broadcast, keyed by its module and
                                    // broadcast IDs. The count written is the number of comments
                                    // in this response, stored as text: three returned comments
                                    // store "3".
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("_moduleid", bulkComment.getModuleID());
                                    contentValues.put("_broadcastid", bulkComment.getBroadcastID());
                                    contentValues.put("_totalbroadcastcomments", String.valueOf(bulkCommentsArray.size()));
                                    // With zero comments the recent-comment column is left out of
                                    // the values rather than cleared. Otherwise it holds a
                                    // one-element JSON array with the last comment of the
                                    // response: comments [a, b, c] store [c].
                                    if (bulkCommentsArray.size() > 0) {
                                        ConfigJsonArray recentComment = new ConfigJsonArray();
                                        recentComment.add(bulkCommentsArray.get(bulkCommentsArray.size() - 1));
                                        contentValues.put("_recentcomment", recentComment.toString());
                                    }
                                    ContentResolverHelper.getInstance().save(
                                            context,
                                            resolver,
                                            UniversalUri.CONTENT_URI,
                                            contentValues,
                                            false,
                                            "",
                                            null);
                                } catch (Exception e) {
                                    AppLogger.logError(getTag(), e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logError(getTag(), e);
                    }
                }
            }.start();
        } catch (Exception e) {
            AppLogger.logError(TAG, e);
        }
    }

    /**
     * Builds a one-entry bulk request for a single broadcast and passes it to fetchBulkComments.
     * The Timestamp is the createdat of the stored comment with the highest entryid. The local
     * query runs on the caller's thread; only the network part moves to a background thread.
     */
    public static void fetchCommentsSince(String moduleID, String broadcastID) {
        try {
            // Stays empty when no comment is stored for this broadcast or the query fails; an
            // empty Timestamp is then sent.
            String timestamp = "";
            try {
                ContentResolver resolver = ApplicationLoader.getInstance().getContentResolver();
                // Sorting by entryid DESC puts the highest entryid first, so moveToFirst reads
                // that row's createdat value.
                Cursor cursor = resolver.query(MobcastCommentUri.CONTENT_URI,
                        null,
                        "moduleid=? AND broadcastid=?",
                        new String[]{moduleID, broadcastID},
                        "entryid DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    timestamp = cursor.getString(cursor.getColumnIndex("createdat"));
                }
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                AppLogger.logError(TAG, e);
            }


            // Request shape is a one-element array:
            // [{"ModuleID":moduleID,"BroadcastID":broadcastID,"Timestamp":timestamp}].
            ConfigJsonArray bulkCommentArray = new ConfigJsonArray();
            DefaultConfigJson jsonObject = new DefaultConfigJson();
            jsonObject.put("ModuleID", moduleID);
            jsonObject.put("BroadcastID", broadcastID);
            jsonObject.put("Timestamp", timestamp);

            bulkCommentArray.add(jsonObject);

            // Returns as soon as the fetch thread has started; this method gives no sign of
            // whether the fetch succeeded.
            fetchBulkComments(bulkCommentArray);
        } catch (Exception e) {
            AppLogger.logError(TAG, e);
        }
    }

    /**
     * Convenience overload that passes skipDB as false; every other argument goes unchanged to
     * loadBroadcastsWithSkip.
     */
    public void loadBroadcasts(
            final Activity activity,
            final String moduleID,
            final String broadcastID,
            final String optionType,
            final String payload,
            final String optionalParams,
            final boolean paginateNewer,
            final String newerFrom,
            final String fromID,
            final boolean showProgress,
            final String progressMessage,
            final CompletionListener completionListener,
            final boolean isCache,
            final String mobcastRecyclerSelectedDate) {

        loadBroadcastsWithSkip(
                activity,
                moduleID,
                broadcastID,
                optionType,
                payload,
                optionalParams,
                paginateNewer,
                newerFrom,
                fromID,
                showProgress,
                progressMessage,
                completionListener,
                isCache,
                false,
                mobcastRecyclerSelectedDate
        );
    }


    /**
     * Adds the skipDB flag and fills designType, multiImageUrl and multiImageType with empty
     * strings before calling executeBroadcastLoad.
     */
    public void loadBroadcastsWithSkip(
            final Activity activity,
            final String moduleID,
            String broadcastID,
            final String optionType,
            final String payload,
            final String optionalParams,
            final boolean paginateNewer,
            final String newerFrom,
            final String fromID,
            final boolean showProgress,
            final String progressMessage,
            final CompletionListener completionListener,
            final boolean isCache,
            final boolean skipDB,
            final String mobcastRecyclerSelectedDate) {

        executeBroadcastLoad(
                activity,
                moduleID,
                broadcastID,
                optionType,
                payload,
                optionalParams,
                paginateNewer,
                newerFrom,
                fromID,
                showProgress, progressMessage,
                completionListener,
                isCache,
                skipDB,
                "", "", "",
                mobcastRecyclerSelectedDate
        );
    }

    /**
     * Builds a BroadcastLoadTask from all arguments and starts it, returning at once. Results
     * arrive later through completionListener, called from onPostExecute or from the database
     * callbacks that parseAndSave sets up. designType, multiImageUrl and multiImageType are used
     * only for the newer-page request in buildUrl.
     */
    public void executeBroadcastLoad(
            final Activity activity,
            final String moduleID,
            String broadcastID,
            final String optionType,
            final String payload,
            final String optionalParams,
            final boolean paginateNewer,
            final String newerFrom,
            final String fromID,
            final boolean showProgress,
            final String progressMessage,
            final CompletionListener completionListener,
            final boolean isCache,
            final boolean skipDB,
            final String designType,
            final String multiImageUrl,
            final String multiImageType,
            final String mobcastRecyclerSelectedDate) {


        // The task receives only this weak reference, so a running load does not keep the activity
        // reachable by itself.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        BroadcastLoadTask broadcastLoadTask = new BroadcastLoadTask(activityWeakReference,
                moduleID,
                broadcastID,
                optionType,
                payload,
                optionalParams,
                paginateNewer,
                newerFrom,
                fromID,
                showProgress,
                progressMessage,
                completionListener,
                isCache, skipDB,
                designType,
                multiImageUrl,
                multiImageType,
                mobcastRecyclerSelectedDate
        );

        // THREAD_POOL_EXECUTOR lets several loads run in parallel instead of queueing behind each
        // other on AsyncTask's default serial executor.
        broadcastLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Starts a DiscussionListLoadTask on the thread pool. The parsed DiscussionForumItem list
     * reaches completionListener on the main thread. newestID is used only when hasNewer is true;
     * oldestID is used otherwise.
     */
    public void loadDiscussionForum(
            final Activity activity,
            final String moduleId,
            final String listType,
            String searchKeyword,
            final boolean hasNewer,
            final String newestID,
            final String oldestID,
            final boolean showProgress,
            final String progressMessage,
            final DiscussionForumCompletionListener completionListener,
            final boolean isCache
    ) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        DiscussionListLoadTask discussionListLoadTask = new DiscussionListLoadTask(activityWeakReference,
                moduleId,
                listType,
                searchKeyword,
                hasNewer,
                newestID,
                oldestID,
                showProgress,
                progressMessage,
                completionListener,
                isCache);
        discussionListLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Starts a DiscussionCommentLoadTask on the thread pool. The replies of broadcastID, filtered
     * by replyID, reach completionListener as MobcastComment objects.
     */
    public void loadDiscussionComments(
            final Activity activity,
            final String broadcastID,
            final String replyID,
            final boolean hasNewer,
            final String newestID,
            final String oldestID,
            final boolean showProgress,
            final String progressMessage,
            final DiscussionForumCommentCompletionListener completionListener,
            final boolean isCache
    ) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        DiscussionCommentLoadTask discussionCommentLoadTask = new DiscussionCommentLoadTask(activityWeakReference,
                broadcastID,
                replyID,
                hasNewer,
                newestID,
                oldestID,
                showProgress,
                progressMessage,
                completionListener,
                isCache);
        discussionCommentLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Unlike the other loaders, this one uses execute(), so the task runs on AsyncTask's default
     * executor, and it holds the activity directly rather than through a WeakReference. It has no
     * callback; results go straight into the Universal provider.
     */
    public void loadActionStatistics(BaseActivity activity, ArrayList<Universal> universals) {
        ActionStatsTask actionStatsTask = new ActionStatsTask(activity, universals);
        // execute() with no arguments still calls doInBackground, which does not depend on the
        // parameters.
        actionStatsTask.execute();
    }

    /**
     * Same as postRequestWithFlag with dismissAfter true, so the progress indicator is dismissed
     * after the listener runs.
     */
    public void postRequest(Activity activity,
                            int requestType,
                            String _url,
                            String _body,
                            boolean showProgress,
                            String progressMessage,
                            ResponseListener resultListener) {


        postRequestWithFlag(activity, requestType, _url, _body, showProgress, progressMessage, resultListener, true);
    }

    /**
     * Sends _body to _url on a ResponseTask on the thread pool. requestType is passed unchanged as
     * the option argument of HttpClient2.executeRequest. With dismissAfter false, any progress
     * indicator stays up for the caller to dismiss.
     */
    public void postRequestWithFlag(Activity activity,
                                    int requestType,
                                    String _url,
                                    String _body,
                                    boolean showProgress,
                                    String progressMessage,
                                    ResponseListener resultListener, boolean dismissAfter) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        ResponseTask responseTask = new ResponseTask(activityWeakReference,
                requestType,
                _url,
                _body,
                resultListener,
                showProgress,
                progressMessage, dismissAfter);

        responseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * One broadcast page load. Its fields are set once in the constructor; universals,
     * skippedCount and COMPLETION_CODE change while it runs. doInBackground performs the GET, and
     * onPostExecute decides whether to report an empty result or call parseAndSave. The database
     * callbacks set up there finish the job through loadBroadcast and skipEntry.
     */
    public static class BroadcastLoadTask extends AsyncTask<String, Void, String> {
        public WeakReference<Activity> activityReference;
        /**
         * Collected results. loadBroadcast appends to it. onPostExecute replaces it with a fresh
         * empty list before each empty-result listener call.
         */
        public ArrayList<Universal> universals = new ArrayList<>();

        /**
         * Set in onPostExecute from BroadcastUtils.isValidResponse; true is what leads to
         * parseAndSave.
         */
        public boolean hasData;
        public String broadcastID;
        public String moduleID;
        /**
         * The constructor replaces this default, mapping null or empty to "0". In buildUrl, "0"
         * selects the path that leaves out payload.
         */
        public String optionType = "0";
        public String payload;
        public String optionalParams;
        public boolean paginateNewer;
        public String newerFrom;
        public String fromID;
        public boolean showProgress;
        public String progressMessage;
        public CompletionListener completionListener;
        public boolean isCache;
        public boolean skipDB = false;
        /**
         * Passed as the third listener argument. It is 1001 by default; buildUrl sets 1003 for a
         * newer page and 1002 for an older page. buildUrl runs in doInBackground before any
         * listener call, so every report carries the code for the URL that was actually requested.
         */
        public int COMPLETION_CODE = 1001;

        /**
         * These three are passed only to executeGetWithAuth, that is, only when a newer page is
         * requested with optionType "0".
         */
        public String designType = "";
        public String multiImageUrl = "";
        public String multiImageType = "";
        public String mobcastRecyclerSelectedDate = "";
        /**
         * Entries that produced no Universal. It is added to universals.size() whenever completion
         * is checked, so skipped entries still count toward the response length.
         */
        private int skippedCount;

        /**
         * Stores the arguments for later use; nothing is validated here except optionType, and a
         * null activityReference only matters once showProgress or onPostExecute touch it.
         */
        public BroadcastLoadTask(WeakReference<Activity> activityReference,
                                 String moduleID,
                                 String broadcastID,
                                 String optionType,
                                 String payload,
                                 String optionalParams,
                                 boolean paginateNewer,
                                 String newerFrom,
                                 String fromID,
                                 boolean showProgress, String progressMessage,
                                 CompletionListener completionListener,
                                 boolean isCache,
                                 boolean skipDB,
                                 String designType,
                                 String multiImageUrl,
                                 String multiImageType, String mobcastRecyclerSelectedDate) {

            this.activityReference = activityReference;
            this.broadcastID = broadcastID;
            this.moduleID = moduleID;
            // Null or empty optionType falls back to "0", so the equalsIgnoreCase call in buildUrl
            // never runs on null.
            this.optionType = !TextUtils.isEmpty(optionType) ? optionType : "0";
            this.payload = payload;
            this.optionalParams = optionalParams;
            this.paginateNewer = paginateNewer;
            this.completionListener = completionListener;
            this.isCache = isCache;
            this.skipDB = skipDB;
            this.showProgress = showProgress;
            this.newerFrom = newerFrom;
            this.fromID = fromID;
            this.progressMessage = progressMessage;
            this.designType = designType;
            this.multiImageUrl = multiImageUrl;
            this.multiImageType = multiImageType;
            this.mobcastRecyclerSelectedDate = mobcastRecyclerSelectedDate;
        }

        // Entry point used by the database listeners to hand a loaded broadcast back to the task
        public static void dispatch(BroadcastLoadTask broadcastLoadTask, BaseBroadcast content, int size) {
            // A direct call with no extra work, so the anonymous listeners and the direct loads
            // below reach the same counting logic.
            broadcastLoadTask.loadBroadcast(content, size);
        }

        /**
         * Counts an entry that did not become a Universal, and fires the listener if it was the
         * last one outstanding. Example: size 3 with 2 universals already collected; this skip
         * gives 2 + 1 = 3, and the listener receives those 2 items. Unlike loadBroadcast, it logs
         * nothing when the listener is null.
         */
        private void skipEntry(int size) {
            skippedCount++;
            // Uses equality, not greater-or-equal, so only the step that brings the total exactly
            // to size fires the listener; later arrivals for the same task do not fire it again.
            if (universals.size() + skippedCount == size && completionListener != null) {
                completionListener.onCompleteAction(universals, 1000, COMPLETION_CODE, isCache);
            }
        }

        /**
         * Copies the common fields plus the subtype-specific ones into a new Universal. The branch
         * is chosen by instanceof in the order shown, and the first match wins. A null or any
         * other BaseBroadcast matches no branch, so an empty Universal is still added and counted.
         */
        public final void loadBroadcast(BaseBroadcast baseBroadcast, int size) {
            Universal universal = new Universal();
            // Each branch starts with setCommonProperties, so the subtype setters that follow add
            // to the shared fields rather than replace them.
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
                universal.setApproverID(event.getApproverID());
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

                // The announcement's comments are stored as their toString text, while the count
                // and recent comment are copied as returned.
                universal.setBroadcastComments(announcement.getBroadcastComments().toString());
                universal.setTotalBroadcastComments(announcement.getTotalBroadcastComments());
                universal.setRecentComment(announcement.getRecentComment());
            } else if (baseBroadcast instanceof Todo) {
                Todo todo = (Todo) baseBroadcast;
                universal.setCommonProperties(todo);
                universal.setDeadline(todo.getDeadline());
                universal.setIsApproved(todo.getIsApproved());
                universal.setTodoManagerSelection(todo.getTodoManagerSelection());
                universal.setApproverID(todo.getApproverID());
                universal.setApproverName(todo.getApproverName());
                universal.setReporteeRemark(todo.getReporteeRemark());
                universal.setApproverRemark(todo.getApproverRemark());
                universal.setSubmittedBy(todo.getSubmittedBy());
                universal.setSubmittedByEmpID(todo.getSubmittedByEmployeeID());
                universal.setAttachments(todo.getAttachments());
            } else if (baseBroadcast instanceof QuizList) {
                QuizList quizList = (QuizList) baseBroadcast;
                universal.setCommonProperties(quizList);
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

            // Added before the count check, so this item is part of the total that decides
            // completion and of the list the listener receives.
            universals.add(universal);

            // The listener fires once, when the number of collected and skipped items equals size,
            // the length of the whole response array. Every array entry has to reach this method
            // or skipEntry exactly once for that to happen. Entries with an empty or unmatched
            // Type never get here and are counted through skipEntry instead.
            if (universals.size() + skippedCount == size) {
                // Every onCompleteAction call in this class passes 1000 as its second argument.
                if (completionListener != null) {
                    AppLogger.logInfo(getTag(), "completionListener listener detected with list size " + universals.size());
                    completionListener.onCompleteAction(universals, 1000, COMPLETION_CODE, isCache);
                } else {
                    AppLogger.logInfo(getTag(), "Null completionListener listener detected");
                }
            }
        }

        /**
         * Builds the URL and also performs the GET, returning the raw response, or null if
         * anything throws. Example with a non-Course module 5, employee E, empty broadcastID,
         * paginateNewer true and newerFrom 120: the URL becomes .../broadcast/posts/5/E/120/newer
         * and COMPLETION_CODE becomes 1003.
         */
        public final String buildUrl(String mobcastRecyclerSelectedDate) {
            try {
                String url = "";

                // Only a newer-page request with optionType "0" goes through executeGetWithAuth
                // with the design and multi-image arguments; every other path uses executeGet.
                boolean isNewerResponse = false;

                // With an empty moduleID, url stays "", COMPLETION_CODE stays 1001, and the GET
                // below runs with that empty URL.
                if (!TextUtils.isEmpty(moduleID)) {
                    // Integer.parseInt throws on a non-numeric moduleID; the outer catch logs it
                    // and the method returns null, which onPostExecute then handles.
                    String moduleType = BroadcastUtils.getBroadcastTypeName(Integer.parseInt(moduleID));

                    // For the Course type, the selected date string is appended directly to the
                    // end of every variant. The paging variants rebuild the whole posts URL, so
                    // broadcastID is dropped. Example: module 7, employee E, fromID 50 and date
                    // string D give .../posts/7/E/50/older followed by D.
                    if (moduleType.equalsIgnoreCase("Course")) {
                        if (!TextUtils.isEmpty(moduleID)) {
                            url = "https://api.example/api/broadcast/posts" +
                                    "/" + moduleID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId() + mobcastRecyclerSelectedDate;
                        }
                        // A non-empty broadcastID replaces the list URL with the single-broadcast
                        // URL, unless a paging branch below overwrites it.
                        if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID)) {
                            url = "https://api.example/api/broadcast" +
                                    "/" + moduleID +
                                    "/" + broadcastID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId() + mobcastRecyclerSelectedDate;
                        }

                        // Newer wins: when paginateNewer with newerFrom and fromID are both set,
                        // only the newer URL is used and fromID is ignored.
                        if (paginateNewer && !TextUtils.isEmpty(newerFrom)) {
                            url = "https://api.example/api/broadcast/posts" +
                                    "/" + moduleID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId() +
                                    "/" + newerFrom +
                                    "/" + "newer" + mobcastRecyclerSelectedDate;
                            // Set here, before the request, so the listener later reports the
                            // newer-page code.
                            COMPLETION_CODE = 1003;
                            isNewerResponse = true;
                        } else if (!TextUtils.isEmpty(fromID)) {
                            url = "https://api.example/api/broadcast/posts" +
                                    "/" + moduleID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId() +
                                    "/" + fromID +
                                    "/" + "older" + mobcastRecyclerSelectedDate;
                            COMPLETION_CODE = 1002;
                        }
                    } else {
                        // For non-Course types the selected date is never added. Paging appends to
                        // whichever base was chosen, so with broadcastID set the result is
                        // .../broadcast/{module}/{broadcast}/{employee}/{fromID}/older.
                        if (!TextUtils.isEmpty(moduleID)) {
                            url = "https://api.example/api/broadcast/posts" +
                                    "/" + moduleID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId();
                        }
                        if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID)) {
                            url = "https://api.example/api/broadcast" +
                                    "/" + moduleID +
                                    "/" + broadcastID +
                                    "/" + ApplicationLoader.getInstance().getPrefs().getEmployeeId();
                        }

                        // Same precedence as the Course branch: the newer suffix is tried first,
                        // and the older suffix applies only when newer is not requested or
                        // newerFrom is empty.
                        if (paginateNewer && !TextUtils.isEmpty(newerFrom)) {
                            url += "/" + newerFrom + "/" + "newer";
                            COMPLETION_CODE = 1003;
                            isNewerResponse = true;
                        } else if (!TextUtils.isEmpty(fromID)) {
                            url += "/" + fromID + "/" + "older";
                            COMPLETION_CODE = 1002;
                        }
                    }
                }
                // With optionType "0", an empty string goes in payload's position and a null or
                // empty optionalParams becomes "". With any other optionType, payload and
                // optionalParams are passed exactly as given.
                if (optionType.equalsIgnoreCase("0")) {
                    if (isNewerResponse)
                        return HttpClient2.executeGetWithAuth(0,
                                url,
                                new JSONObject().toString(),
                                getTag(), "", TextUtils.isEmpty(optionalParams) ? "" : optionalParams, "", false, skipDB,
                                designType, multiImageUrl, multiImageType);
                    else
                        return HttpClient2.executeGet(0,
                                url,
                                new JSONObject().toString(),
                                getTag(), "", TextUtils.isEmpty(optionalParams) ? "" : optionalParams, "", false, skipDB);
                } else {
                    // Non-"0" option types always use the plain executeGet, even for a newer page,
                    // so the design and multi-image values are not sent on this path.
                    return HttpClient2.executeGet(0,
                            url,
                            new JSONObject().toString(),
                            getTag(), payload, optionalParams, "", false, skipDB);
                }
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            // Reached only after an exception; onPostExecute then receives null as the response.
            return null;
        }

        /**
         * Runs on a pool thread and passes the stored date so that buildUrl can append it for
         * Course modules; the varargs are not read.
         */
        @Override
        public String doInBackground(String... strings) {
            return buildUrl(mobcastRecyclerSelectedDate);
        }

        /**
         * Runs on the main thread. The listener gets an empty list in three cases: the data field
         * is the text "[]", isValidResponse rejects the response, or the response is not valid
         * JSON. A "[]" page is reported only once. If isValidResponse accepts it, parseAndSave
         * finds zero entries and never reaches a count check. If isValidResponse rejects it, the
         * else-if excludes "[]".
         */
        @Override
        public void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            AppLogger.logInfo(getTag() + "-TimeStamp", "onPostExecute at :" + System.currentTimeMillis());
            // Only a still-reachable, destroyed activity stops reporting. If the reference has
            // been cleared, get() returns null and the listener is still called.
            if (activityReference != null && activityReference.get() != null) {
                if (activityReference.get().isDestroyed())
                    return;
            }
            // The response is parsed once for the validity check and again for the bean; the text
            // itself is kept and passed on to parseAndSave.
            if (new ActionPayloadBuilder().parse(responseString).isValid()) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.dataSetter(new ActionPayloadBuilder().parse(responseString).asObject());

                AppLogger.logInfo(getTag(), "parseResponseData " + apiResponse.getData());

                if (apiResponse.getData().equalsIgnoreCase("[]")) {
                    if (completionListener != null) {
                        AppLogger.logInfo(getTag(), "completionListener listener detected with list size " + universals.size());
                        universals = new ArrayList<>();
                        completionListener.onCompleteAction(universals, 1000, COMPLETION_CODE, isCache);
                    } else {
                        AppLogger.logInfo(getTag(), "Null completionListener listener detected");
                    }
                }
                // Checked again on the raw text, separately from the "[]" test above; parseAndSave
                // repeats the same check before doing any work.
                hasData = BroadcastUtils.isValidResponse(responseString);
                if (hasData) {
                    parseAndSave(responseString);
                } else if (!apiResponse.getData().equalsIgnoreCase("[]") && completionListener != null) {
                    universals = new ArrayList<>();
                    completionListener.onCompleteAction(universals, 1000, COMPLETION_CODE, isCache);
                }
            } else {
                // Non-JSON text reaches the listener with an empty list and whatever
                // COMPLETION_CODE buildUrl set, so a failed newer request still reports 1003.
                if (completionListener != null) {
                    AppLogger.logInfo(getTag(), "completionListener listener detected with list size " + 0 + " due to malformed JSON");
                    universals = new ArrayList<>();
                    completionListener.onCompleteAction(universals, 1000, COMPLETION_CODE, isCache);
                } else {
                    AppLogger.logInfo(getTag(), "Null completionListener listener detected");
                }
            }
        }

        /**
         * Walks the data array and hands each entry to the BroadcastDatabase loader for its type
         * ID, with jsonArray.size() as the target count. Listener-based loaders report through
         * dispatch or skipEntry when their callback runs; the 37/39/40, 41 and 42 branches load
         * synchronously and call loadBroadcast directly. The listener fires only when collected
         * plus skipped reaches the array length, so every entry must report exactly once. An
         * exception part way through ends the loop, and the entries not yet counted keep the total
         * short.
         */
        public final void parseAndSave(final String response) {
            try {
                if (BroadcastUtils.isValidResponse(response)) {
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.dataSetter(new ActionPayloadBuilder().parse(response).asObject());

                    try {
                        // data holds the array as JSON text, so it is parsed a second time here; a
                        // non-array value throws and goes to the inner catch.
                        final ConfigJsonArray jsonArray = new ActionPayloadBuilder().parse(apiResponse.getData()).asArray();

                        final ContentResolver resolver = ApplicationLoader.getContext().getContentResolver();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            DefaultConfigJson jsonObject = jsonArray.get(i).asObject();

                            // A missing or JSON-null Type leaves this empty, and the entry is
                            // counted as a skip below.
                            String type = "";
                            if (jsonObject.has("Type") && !jsonObject.get("Type").isNull()) {
                                type = jsonObject.get("Type").asString();
                            }

                            if (!TextUtils.isEmpty(type)) {

                                // BroadcastUtils maps the type name to a numeric ID. The branches
                                // below group IDs by the loader they use, and any ID not listed
                                // falls to the final else.
                                int typeId = BroadcastUtils.getBroadcastTypeId(type);

                                // These nine IDs all go through loadAnnouncements. Only an
                                // Announcement result is added; any other callback value counts as
                                // skipped.
                                if (typeId == 8 ||
                                        typeId == 0 ||
                                        typeId == 1 ||
                                        typeId == 2 ||
                                        typeId == 4 ||
                                        typeId == 3 ||
                                        typeId == 5 ||
                                        typeId == 6 ||
                                        typeId == 9) {
                                    BroadcastDatabase.loadAnnouncements(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof Announcement) {
                                                        Announcement announcement = (Announcement) content;
                                                        // BroadcastLoadTask.this is needed because plain
                                                        // this inside the anonymous listener refers to the
                                                        // listener, not the task.
                                                        dispatch(BroadcastLoadTask.this, announcement, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else if (typeId == 14) {
                                    // Only an Award result is added; anything else the loader
                                    // reports counts as a skip.
                                    BroadcastDatabase.loadAwards(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof Award) {
                                                        Award award = (Award) content;
                                                        dispatch(BroadcastLoadTask.this, award, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else if (typeId == 13 || typeId == 36) {
                                    // IDs 13 and 36 here, and 45 further down, all use loadEvents
                                    // with identical callbacks that add only Event results.
                                    BroadcastDatabase.loadEvents(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof Event) {
                                                        Event event = (Event) content;
                                                        dispatch(BroadcastLoadTask.this, event, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else if (typeId == 17) {
                                    // Only a Recruitment result is added; any other value passed
                                    // to the callback is counted through skipEntry.
                                    BroadcastDatabase.loadRecruitments(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof Recruitment) {
                                                        Recruitment recruitment = (Recruitment) content;
                                                        dispatch(BroadcastLoadTask.this, recruitment, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else if (typeId == 37 || typeId == 39 || typeId == 40) {

                                    // No listener here: the returned broadcast goes straight into
                                    // loadBroadcast. A null or unmatched result therefore adds an
                                    // empty Universal instead of counting as a skip.
                                    BaseBroadcast event = BroadcastDatabase.loadBroadcast(jsonObject, resolver);
                                    loadBroadcast(event, jsonArray.size());
                                } else if (typeId == 10 || typeId == 32 || typeId == 33) {

                                    // IDs 10, 32 and 33 share loadQuizzes; only a QuizList result
                                    // is added.
                                    BroadcastDatabase.loadQuizzes(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof QuizList) {
                                                        QuizList quizList = (QuizList) content;
                                                        dispatch(BroadcastLoadTask.this, quizList, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else if (typeId == 41){

                                    // Loaded synchronously like the 37/39/40 branch, with the same
                                    // rule that any result, even null, is added as a Universal.
                                    BaseBroadcast baseBroadcast = BroadcastDatabase.loadBroadcastDetail(jsonObject, resolver);
                                    loadBroadcast(baseBroadcast, jsonArray.size());
                                } else if (typeId == 42){

                                    // The response meta is written to preferences once for each
                                    // entry of this type, inside the loop and before the general
                                    // saveMeta call after it.
                                    loadBroadcast(BroadcastDatabase.loadBroadcastById(jsonObject, resolver), jsonArray.size());
                                    ApplicationLoader.getInstance().getPrefs().saveResponseMeta(apiResponse.getMeta());
                                } else if (typeId == 45) {
                                    // Same handling as the 13/36 branch above; only an Event
                                    // result is added.
                                    BroadcastDatabase.loadEvents(
                                            jsonObject,
                                            resolver,
                                            new DatabaseListener() {
                                                @Override
                                                public void onCompleteAction(Object content) {
                                                    if (content instanceof Event) {
                                                        Event event = (Event) content;
                                                        dispatch(BroadcastLoadTask.this, event, jsonArray.size());
                                                    } else {
                                                        skipEntry(jsonArray.size());
                                                    }
                                                }
                                            }
                                    );
                                } else {
                                    // Type IDs not handled above still count toward size, so an
                                    // unsupported entry does not hold back completion.
                                    skipEntry(jsonArray.size());
                                }
                            } else {
                                // Entries without a Type are counted the same way as unsupported
                                // ones.
                                skipEntry(jsonArray.size());
                            }
                        }


                        // Saves meta for this moduleID after every entry has been handed to its
                        // loader; an exception in the loop jumps to the catch and skips this step.
                        BroadcastDatabase.saveMeta(
                                new ActionPayloadBuilder().parse(apiResponse.getMeta()).asObject(),
                                moduleID
                        );


                    } catch (Exception e) {
                        AppLogger.logError(getTag(), e);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Runs on the main thread before doInBackground. The activity is read from the weak
         * reference here, and the result is passed to showProgress even if it is already null.
         * This task never dismisses the indicator; in this class only ResponseTask calls
         * dismissProgress.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress)
                BroadcastUtils.showProgress(activityReference.get(), progressMessage);
        }
    }

    /**
     * Posts a list query for one discussion module and delivers the parsed DiscussionForumItem
     * list to the listener. Unlike BroadcastLoadTask, parsing runs on the background thread, so
     * onPostExecute only checks the activity and reports.
     */
    public static class DiscussionListLoadTask extends AsyncTask<String, Void, String> {
        public WeakReference<Activity> activityReference;
        public ArrayList<DiscussionForumItem> discussionForumItems = new ArrayList<>();

        public boolean hasData;
        public String moduleId;
        public String listType;
        public String searchKeyword;
        public String newestID;
        public String oldestID;
        public boolean showProgress;
        public String progressMessage;
        public boolean hasNewer;
        public DiscussionForumCompletionListener completionListener;
        public boolean isCache;
        /**
         * Stays 1001 for every result, because nothing in this task changes it, unlike
         * COMPLETION_CODE in BroadcastLoadTask.
         */
        public int RESULT_CODE = 1001;

        public DiscussionListLoadTask(WeakReference<Activity> activityReference,
                                      String moduleId,
                                      String listType,
                                      String searchKeyword,
                                      boolean hasNewer,
                                      String newestID,
                                      String oldestID,
                                      boolean showProgress,
                                      String progressMessage,
                                      DiscussionForumCompletionListener completionListener,
                                      boolean isCache) {

            this.activityReference = activityReference;
            this.moduleId = moduleId;
            this.newestID = newestID;
            this.oldestID = oldestID;
            this.hasNewer = hasNewer;
            this.completionListener = completionListener;
            this.isCache = isCache;
            this.listType = listType;
            this.searchKeyword = searchKeyword;
            this.showProgress = showProgress;
            this.progressMessage = progressMessage;
        }

        /**
         * Calls executeRequest with empty strings and false for the extra arguments; any exception
         * is logged and becomes a null response.
         */
        public final String request(int option, String url, String jsonString) {
            try {
                return HttpClient2.executeRequest(option, url, jsonString, getTag(), "", "", "", false);
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }

        /**
         * Returns the fixed list endpoint only when moduleId is non-empty; otherwise it returns ""
         * and doInBackground still sends the request to that empty URL.
         */
        public final String buildUrl() {
            try {
                String url = "";

                if(!TextUtils.isEmpty(moduleId)){
                    url = "https://api.example/api/discussion-forum/list";
                }

                return url;

            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }

        @Override
        public String doInBackground(String... strings) {
            // Example payload for list type L, module 3 and newer paging from 40:
            // {"ListType":"L","ModuleID":"3","EmployeeID":employee,"Type":"Newer","Offset":"40"}.
            // With neither paging case set, Type and Offset are left out.
            String url = buildUrl();

            AppLogger.logInfo(getTag(), url);
            DefaultConfigJson payload = new DefaultConfigJson();
            payload.put("ListType", listType);
            payload.put("ModuleID", moduleId);
            payload.put("EmployeeID", ApplicationLoader.getInstance().getPrefs().getEmployeeId());


            // SearchKeyword is added only when non-empty, so a blank search sends no keyword field
            // at all.
            if(!TextUtils.isEmpty(searchKeyword))
                payload.put("SearchKeyword", searchKeyword);

            // Newer paging takes precedence; oldestID is used only when hasNewer is false or
            // newestID is empty.
            if (hasNewer && !TextUtils.isEmpty(newestID)) {
                payload.put("Type", "Newer");
                payload.put("Offset", newestID);
            } else if (!TextUtils.isEmpty(oldestID)) {
                payload.put("Type", "Older");
                payload.put("Offset", oldestID);
            }

            String response = request(1, url, payload.toString());
            // Items are parsed here, off the main thread, only when isValidResponse accepts the
            // response; otherwise the list stays empty.
            hasData = BroadcastUtils.isValidResponse(response);
            if (hasData) {
                parseItems(response);
            }
            return response;
        }

        @Override
        public void onPostExecute(String o) {
            super.onPostExecute(o);

            if (activityReference != null && activityReference.get() != null) {
                if (activityReference.get().isDestroyed())
                    return;
            }

            // The listener is called on every path that gets past the destroyed check, with an
            // empty list both for a failed request and for an empty page.
            if (completionListener != null) {
                completionListener.onCompleteAction(discussionForumItems,
                                                    1000,
                                                    RESULT_CODE,
                        isCache);
            }
        }

        /**
         * Appends one DiscussionForumItem per data entry. An exception stops the loop at the
         * failing entry and keeps the items already added.
         */
        public final void parseItems(final String response) {
            try {
                if (BroadcastUtils.isValidResponse(response)) {
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.dataSetter(new ActionPayloadBuilder().parse(response).asObject());

                    try {
                        final ConfigJsonArray jsonArray = new ActionPayloadBuilder().parse(apiResponse.getData()).asArray();

                        // Each element must be a JSON object; a non-object element throws and ends
                        // parsing at that position.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            DefaultConfigJson jsonObject = jsonArray.get(i).asObject();

                            DiscussionForumItem discussionForumItem = new DiscussionForumItem();
                            discussionForumItem.dataSetter(jsonObject);
                            discussionForumItems.add(discussionForumItem);
                        }

                    } catch (Exception e) {
                        AppLogger.logError(getTag(), e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress)
                BroadcastUtils.showProgress(activityReference.get(), progressMessage);
        }
    }

    /**
     * Same flow as the list task, for the replies of one broadcast: it posts BroadcastID, ReplyID
     * and EmployeeID and returns MobcastComment objects. Its paging fields are stored but not put
     * into the request.
     */
    public static class DiscussionCommentLoadTask extends AsyncTask<String, Void, String> {
        public WeakReference<Activity> activityReference;
        public ArrayList<MobcastComment> discussionForumComments = new ArrayList<>();

        public boolean hasData;
        public String broadcastID;
        public String replyID;
        public String newestID;
        public String oldestID;
        public boolean showProgress;
        public String progressMessage;
        public boolean hasNewer;
        public DiscussionForumCommentCompletionListener completionListener;
        public boolean isCache;
        /**
         * Stays 1001 for every report, because nothing in this task changes it.
         */
        public int RESULT_CODE = 1001;

        public DiscussionCommentLoadTask(WeakReference<Activity> activityReference,
                                      String broadcastID,
                                      String replyID,
                                      boolean hasNewer,
                                      String newestID,
                                      String oldestID,
                                      boolean showProgress,
                                      String progressMessage,
                                      DiscussionForumCommentCompletionListener completionListener,
                                      boolean isCache) {

            this.activityReference = activityReference;
            this.broadcastID = broadcastID;
            this.replyID = replyID;
            this.newestID = newestID;
            this.oldestID = oldestID;
            this.hasNewer = hasNewer;
            this.completionListener = completionListener;
            this.isCache = isCache;
            this.showProgress = showProgress;
            this.progressMessage = progressMessage;
        }

        public final String request(int option, String url, String jsonString) {
            try {
                return HttpClient2.executeRequest(option, url, jsonString, getTag(), "", "", "", false);
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }

        public final String buildUrl() {
            try {
                String url = "";

                // The reply endpoint is returned only when broadcastID is non-empty; otherwise the
                // request goes to an empty URL.
                if(!TextUtils.isEmpty(broadcastID)){
                    url = "https://api.example/api/discussion-forum/reply/bulk/fetch";
                }

                return url;

            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }

        @Override
        public String doInBackground(String... strings) {
            String url = buildUrl();

            AppLogger.logInfo(getTag(), url);
            // Example payload for broadcast 9 and reply 4:
            // {"BroadcastID":"9","ReplyID":"4","EmployeeID":employee}.
            DefaultConfigJson payload = new DefaultConfigJson();
            payload.put("BroadcastID", broadcastID);
            payload.put("ReplyID", replyID);
            payload.put("EmployeeID", ApplicationLoader.getInstance().getPrefs().getEmployeeId());

            String response = request(1, url, payload.toString());
            // Comments are parsed on the background thread only when isValidResponse accepts the
            // response; otherwise the listener receives an empty list.
            hasData = BroadcastUtils.isValidResponse(response);
            if (hasData) {
                parseComments(response);
            }
            return response;
        }

        @Override
        public void onPostExecute(String o) {
            super.onPostExecute(o);

            if (activityReference != null && activityReference.get() != null) {
                if (activityReference.get().isDestroyed())
                    return;
            }

            // Called on every path past the destroyed check, so an empty list stands for both a
            // failed request and no replies.
            if (completionListener != null) {
                completionListener.onCompleteAction(discussionForumComments,
                        1000,
                        RESULT_CODE,
                        isCache);
            }
        }

        /**
         * Appends one MobcastComment per data entry. A failing entry ends the loop, and the
         * comments already added are kept.
         */
        public final void parseComments(final String response) {
            try {
                if (BroadcastUtils.isValidResponse(response)) {
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.dataSetter(new ActionPayloadBuilder().parse(response).asObject());

                    try {
                        final ConfigJsonArray jsonArray = new ActionPayloadBuilder().parse(apiResponse.getData()).asArray();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            DefaultConfigJson jsonObject = jsonArray.get(i).asObject();

                            MobcastComment discussionForumComment = new MobcastComment();
                            discussionForumComment.dataSetter(jsonObject);
                            discussionForumComments.add(discussionForumComment);
                        }

                    } catch (Exception e) {
                        AppLogger.logError(getTag(), e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress)
                BroadcastUtils.showProgress(activityReference.get(), progressMessage);
        }
    }

    /**
     * Fetches action counts for a set of broadcasts and writes them onto their Universal rows. It
     * keeps the activity directly, takes its resolver in the constructor, and reports nothing back
     * to the caller.
     */
    public static class ActionStatsTask extends AsyncTask<String, Void, String> {
        public BaseActivity activity;
        public ContentResolver resolver;
        public boolean hasData;
        /**
         * Replaced by the caller's list when that list is non-null. buildRequest sorts the list in
         * place, so the caller's own list is reordered.
         */
        public ArrayList<Universal> universals = new ArrayList<>();

        public ActionStatsTask(BaseActivity activity, ArrayList<Universal> universals) {
            this.activity = activity;
            // The activity must be non-null, since getContentResolver is called on it here.
            this.resolver = activity.getContentResolver();
            if (universals != null) {
                this.universals = universals;
            }
        }


        /**
         * Sorts and groups broadcast IDs by module, builds one request object per module with the
         * action IDs for that module's name, and posts them as one array. Returns null when no
         * object qualifies or anything throws.
         */
        public final String buildRequest() {
            try {
                // Sorts by numeric module ID; a non-numeric ID makes that comparison 0. Grouping
                // below uses a HashMap, whose iteration does not follow insertion order, so the
                // module order of the request does not come from this sort.
                Collections.sort(universals, new Comparator<Universal>() {
                    @Override
                    public int compare(Universal o1, Universal o2) {
                        try {
                            return Integer.compare(Integer.parseInt(o1.getModuleID()), Integer.parseInt(o2.getModuleID()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });

                // Group broadcast IDs by module ID
                Map groupedList = new HashMap<String, ArrayList<String>>();
                // Example: universals with (module, broadcast) pairs (2,a), (2,b) and (5,c) group
                // to {2:[a,b], 5:[c]}.
                for (int i = 0; i < universals.size(); i++) {
                    Universal universal = universals.get(i);
                    ArrayList<String> tempBroadcastArray;

                    // For an existing group, the list is fetched, appended to, then removed and
                    // put back under the same key; the map ends with the same key pointing to the
                    // grown list.
                    if (groupedList.containsKey(universal.getModuleID())) {
                        tempBroadcastArray = (ArrayList<String>) groupedList.get(universal.getModuleID());
                        if (tempBroadcastArray == null) {
                            tempBroadcastArray = new ArrayList<>();
                        }
                        tempBroadcastArray.add(universal.getBroadcastID());
                        groupedList.remove(universal.getModuleID());
                        groupedList.put(universal.getModuleID(), tempBroadcastArray);
                    } else {
                        tempBroadcastArray = new ArrayList<>();
                        tempBroadcastArray.add(universal.getBroadcastID());
                        groupedList.put(universal.getModuleID(), tempBroadcastArray);
                    }
                }

                JSONArray jsonArray = new JSONArray();
                for (Iterator iterator = groupedList.entrySet().iterator(); iterator.hasNext(); ) {
                    // Each request object is built as text and later parsed by JSONObject. Example
                    // for module 2 with broadcasts 12 and 34:
                    // {"EmployeeID":"E","ShowEmployees":"0","ModuleID":"2","BroadcastID":[12,34],"ActionID":[...]}.
                    StringBuilder jsonObject = new StringBuilder()
                            .append("{").append("\"EmployeeID\":")
                            .append("\"" + ApplicationLoader.getInstance().getPrefs().getEmployeeId() + "\",")
                            .append("\"ShowEmployees\":")
                            .append("\"0\",");

                    Map.Entry pair = (Map.Entry) iterator.next();

                    jsonObject.append("\"ModuleID\":")
                            .append("\"" + (String) pair.getKey() + "\",");


                    ArrayList<String> tempBroadcastArray = (ArrayList<String>) pair.getValue();
                    // IDs are joined with commas and placed between brackets without quotes, so
                    // numeric IDs 12 and 34 become [12,34], which JSONObject reads as numbers.
                    String broadcastIDs = StringUtils.join(tempBroadcastArray.toArray(), ",");

                    jsonObject.append("\"BroadcastID\":").append("[" + broadcastIDs + "],");


                    ArrayList<String> tempActionTypes = new ArrayList<>();
                    // The module name decides which action IDs are requested. A name that matches
                    // none of the branches leaves the action list empty, and the object is then
                    // left out of the request.
                    String moduleName = BroadcastUtils.getModuleName((String) pair.getKey());

                    // Comparisons ignore case, so "Mobcast" and "mobcast" choose the same action
                    // set.
                    if (moduleName.equalsIgnoreCase("mobcast")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                    } else if (moduleName.equalsIgnoreCase("TargetedNotification")) {
                        tempActionTypes.add(Actions.getInstance().getIsRead());
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                        tempActionTypes.add(Actions.getInstance().getAttempt());
                        tempActionTypes.add(Actions.getInstance().getScoredPoints());
                    } else if (moduleName.equalsIgnoreCase("training")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                    } else if (moduleName.equalsIgnoreCase("event")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                        tempActionTypes.add(Actions.getInstance().getAccept());
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026"))
                            tempActionTypes.add(Actions.getInstance().getCanceled());
                    } else if (moduleName.equalsIgnoreCase("conference")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                        tempActionTypes.add(Actions.getInstance().getAccept());
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026"))
                            tempActionTypes.add(Actions.getInstance().getCanceled());
                    } else if (moduleName.equalsIgnoreCase("feedback")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                        tempActionTypes.add(Actions.getInstance().getAccept());
                    } else if (moduleName.equalsIgnoreCase("todo")) {
                        tempActionTypes.add(Actions.getInstance().getRead());
                        tempActionTypes.add(Actions.getInstance().getLike());
                        tempActionTypes.add(Actions.getInstance().getAccept());
                        tempActionTypes.add(Actions.getInstance().getTodoApprovalStatus());
                    } else if (moduleName.equalsIgnoreCase("award")) {
                        tempActionTypes.add(Actions.getInstance().getCongratulate());
                        tempActionTypes.add(Actions.getInstance().getMessage());
                    }

                    // Action IDs are joined the same way as the broadcast IDs, with commas and no
                    // quotes.
                    String actionIDs = StringUtils.join(tempActionTypes.toArray(), ",");
                    jsonObject.append("\"ActionID\":").append("[" + actionIDs + "]}");
                    // Each group starts with one broadcast ID, so the broadcast list is never
                    // empty here and in practice the action list decides whether the object is
                    // sent.
                    if (tempBroadcastArray.size() > 0 && tempActionTypes.size() > 0) {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        jsonArray.put(object);
                    }
                }

                // When no module qualifies, no network call is made and the method returns null.
                if (jsonArray.length() > 0) {
                    String url = "https://api.example/api/statistics/bulk/fetch";

                    // Posted with the media type string given here as the content type argument.
                    return HttpClient2.executeJsonPostWithContentType(1, url, jsonArray,
                            BroadcastDataManager.getTag(), null, null, "application/x.example-api.v2+json");
                }
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }


        @Override
        public String doInBackground(String... strings) {

            // The request, parsing and database updates all run on the pool thread; parseAndApply
            // runs only when isValidResponse accepts the response.
            String response = buildRequest();
            hasData = BroadcastUtils.isValidResponse(response);
            if (hasData) {
                parseAndApply(response);
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            // Nothing is reported back to the caller; results show up only in the Universal rows
            // updated in doInBackground.
            super.onPostExecute(s);
        }

        /**
         * Reads data as an array of per-broadcast results. An entry missing ModuleID, BroadcastID
         * or a non-empty Actions array is passed over, and a failing entry is logged without
         * stopping the rest. A missing data array throws at getJSONArray and ends the whole
         * method.
         */
        public final void parseAndApply(final String response) {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String moduleID = null;
                    String broadcastID = null;
                    JSONArray actionTypes = new JSONArray();
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("ModuleID"))
                            moduleID = jsonObject.get("ModuleID") + "";

                        if (jsonObject.has("BroadcastID"))
                            broadcastID = jsonObject.get("BroadcastID") + "";

                        if (jsonObject.has("Actions"))
                            actionTypes = jsonObject.getJSONArray("Actions");

                        // All three conditions must hold; otherwise applyActions is not called and
                        // that broadcast's row is left as it was.
                        if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID) && actionTypes.length() > 0) {
                            applyActions(moduleID, broadcastID, actionTypes);
                        }
                    } catch (Exception e) {
                        AppLogger.logError(getTag(), e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps each action's Total onto its Universal column and writes them with one update
         * matched by broadcast and module ID. The checks are independent ifs, so if two Actions
         * getters return the same ID, one entry fills both columns.
         */
        public final void applyActions(String moduleID, String broadcastID, JSONArray actionTypes) {
            try {
                ContentValues contentValues = new ContentValues();

                // A failing action stops the scan; the values gathered so far are still written
                try {
                    for (int j = 0; j < actionTypes.length(); j++) {
                        JSONObject jsonObject = actionTypes.getJSONObject(j);

                        // A later entry with the same ActionID overwrites the value an earlier one
                        // put into contentValues.
                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getIsRead())) {
                            contentValues.put("_isread", jsonObject.getString("Total"));
                        }
                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getScoredPoints())) {
                            contentValues.put("_pointsscored", jsonObject.getString("Total"));
                        }
                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAttempt())) {
                            contentValues.put("_attemptcount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                            contentValues.put("_viewcount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                            contentValues.put("_likecount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getShare())) {
                            contentValues.put("_sharecount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAccept())) {
                            contentValues.put("_totalgoing", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCongratulate())) {
                            contentValues.put("_congratulatedcount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getWish())) {
                            contentValues.put("_wishcount", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCanceled())) {
                            contentValues.put("_iscancelled", jsonObject.getString("Total"));
                        }

                        if (jsonObject.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getTodoApprovalStatus())) {
                            // Besides storing the raw value, status "2" calls updateApprovalStatus
                            // with true and "3" with false; any other value only sets the column.
                            // A failure there is logged and the scan continues.
                            String status = jsonObject.getString("Total");
                            contentValues.put("_isapproved", status);

                            try {
                                if (status.equalsIgnoreCase("2")) {
                                    BroadcastDatabase.updateApprovalStatus(activity, moduleID, broadcastID, String.valueOf(true));
                                } else if (status.equalsIgnoreCase("3")) {
                                    BroadcastDatabase.updateApprovalStatus(activity, moduleID, broadcastID, String.valueOf(false));
                                }
                            } catch (Exception e) {
                                AppLogger.logError(getTag(), e);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logError(getTag(), e);
                }

                // The selection matches on both broadcast and module ID, in that argument order.
                // ContentResolver.update changes only existing rows, so a broadcast with no stored
                // row gets nothing written.
                resolver.update(UniversalUri.CONTENT_URI,
                        contentValues,
                        "_broadcastid=? AND _moduleid=?",
                        new String[]{broadcastID, moduleID});
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }

        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends one request and passes the raw response to onSuccessResponse or onFailureResponse,
     * depending on whether isValidResponse accepted it. Unlike the load tasks, it does no parsing
     * of its own.
     */
    public static class ResponseTask extends AsyncTask<String, Void, String> {
        public WeakReference<Activity> activityReference;

        public int requestType;
        public String url;
        public String body;
        public ResponseListener listener;
        public boolean showProgress;
        public String progressMessage;
        public boolean success;
        /**
         * When false, onPostExecute leaves any progress indicator showing, so a caller can chain
         * requests under one indicator.
         */
        public boolean dismissAfter;

        public ResponseTask(WeakReference<Activity> mActivity,
                            int requestType,
                            String url,
                            String body,
                            ResponseListener listener,
                            boolean showProgress,
                            String progressMessage,
                            boolean dismissAfter) {

            this.activityReference = mActivity;
            this.requestType = requestType;
            this.url = url;
            this.body = body;
            this.listener = listener;
            this.showProgress = showProgress;
            this.progressMessage = progressMessage;
            this.dismissAfter = dismissAfter;
        }

        /**
         * Passes the option through unchanged with empty strings and false for the extra
         * arguments; any exception is logged and becomes a null response.
         */
        public final String request(int option, String url, String jsonString) {
            try {
                return HttpClient2.executeRequest(option, url, jsonString, getTag(), "", "", "", false);
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
            return null;
        }


        @Override
        public String doInBackground(String... strings) {
            String response = request(requestType, url, body);
            // Decided on the background thread so that onPostExecute only has to pick which
            // listener method to call.
            success = BroadcastUtils.isValidResponse(response);
            return response;
        }

        @Override
        public void onPostExecute(String o) {
            super.onPostExecute(o);

            try {

                // A destroyed activity returns here before dismissProgress, so on that path the
                // indicator is not dismissed by this task.
                if (activityReference != null && activityReference.get() != null) {
                    if (activityReference.get().isDestroyed())
                        return;
                }

                // The raw response is handed over as is in both cases, so the failure callback may
                // receive null or an error body.
                if (listener != null) {
                    if (success) {
                        listener.onSuccessResponse(o);
                    } else {
                        listener.onFailureResponse(o);
                    }
                }

                // Runs after the listener, so a listener that starts another request can rely on
                // the indicator still being shown until this point.
                if (dismissAfter)
                    BroadcastUtils.dismissProgress();
            } catch (Exception e) {
                AppLogger.logError(getTag(), e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The activity is read from the weak reference at this moment and passed to
            // showProgress as is, even if it is already null.
            if (showProgress)
                BroadcastUtils.showProgress(activityReference.get(), progressMessage);
        }
    }
}
