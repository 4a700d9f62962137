package com.application.beans;

import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Ids of the action types that the app reports to the server and finds again in its replies
 * ("ActionID" of statistics, fetch-feed and offline reports, "actionType" of the action lists).
 * Each starts with a built-in id; dataSetter replaces the ones the server names in its
 * "StatisticsActions" object, whose keys are the action names below ("Read", "Like", ...).
 */
public class Actions {
    private static final String TAG = Actions.class.getSimpleName();

    private static Actions mInstance;

    // region variables

    private String Read = "1001";
    private String Like = "1002";
    private String Unread = "1003";
    private String Share = "1004";
    private String View = "1005";
    private String Delete = "1006";
    private String Accept = "1007";
    private String Decline = "1008";
    private String Congratulate = "1009";
    private String Wish = "1010";
    private String Message = "1011";
    private String Attended = "1012";
    private String Delivered = "1013";
    private String TodoApprovalStatus = "1014";
    /**
     * The statistics requests leave this id out while it is still "1026".
     */
    private String Canceled = "1026";

    // endregion

    private Actions() {
    }

    /**
     * The first call takes the ids that the server last sent ("StatisticsActions", kept by the
     * module fetch in the preferences), so they are in use from the app's next start.
     */
    public static Actions getInstance() {
        if (mInstance == null) {
            mInstance = new Actions();
            try {
                mInstance.dataSetter(new JsonParser().parse(ApplicationLoader.getInstance()
                        .getPreferences().getApplicationActionId()).getAsJsonObject());
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        }
        return mInstance;
    }

    /**
     * Takes the ids from a "StatisticsActions" object, for example {"Read":"7","Like":"8"}. A
     * missing or JSON-null key keeps the id the action had.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            this.Read = readId(jsonObject, "Read", Read);
            this.Like = readId(jsonObject, "Like", Like);
            this.Unread = readId(jsonObject, "Unread", Unread);
            this.Share = readId(jsonObject, "Share", Share);
            this.View = readId(jsonObject, "View", View);
            this.Delete = readId(jsonObject, "Delete", Delete);
            this.Accept = readId(jsonObject, "Accept", Accept);
            this.Decline = readId(jsonObject, "Decline", Decline);
            this.Congratulate = readId(jsonObject, "Congratulate", Congratulate);
            this.Wish = readId(jsonObject, "Wish", Wish);
            this.Message = readId(jsonObject, "Message", Message);
            this.Attended = readId(jsonObject, "Attended", Attended);
            this.Delivered = readId(jsonObject, "Delivered", Delivered);
            this.TodoApprovalStatus = readId(jsonObject, "TodoApprovalStatus", TodoApprovalStatus);
            this.Canceled = readId(jsonObject, "Canceled", Canceled);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    private static String readId(JsonObject jsonObject, String key, String currentId) {
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return currentId;
    }

    // region getters

    public String getRead() {
        return Read;
    }

    public String getLike() {
        return Like;
    }

    public String getUnread() {
        return Unread;
    }

    public String getShare() {
        return Share;
    }

    public String getView() {
        return View;
    }

    public String getDelete() {
        return Delete;
    }

    public String getAccept() {
        return Accept;
    }

    public String getDecline() {
        return Decline;
    }

    public String getCongratulate() {
        return Congratulate;
    }

    public String getWish() {
        return Wish;
    }

    public String getMessage() {
        return Message;
    }

    public String getAttended() {
        return Attended;
    }

    public String getDelivered() {
        return Delivered;
    }

    public String getTodoApprovalStatus() {
        return TodoApprovalStatus;
    }

    public String getCanceled() {
        return Canceled;
    }

    // endregion
}
