/*
 * Plain holder with no derived values. The time text, read flag and date header must all be filled
 * by whoever builds the row. The header belongs to each row separately, so a list shows a date
 * only on rows where it was set; other rows keep null, the default. The type is an int, and every
 * other value except the read flag is text.
 */
package com.application.beans;

/**
 * One row of the notification centre. The timestamp is in milliseconds as text; the header, when
 * set, is the date shown above the first row of a day.
 */
public class NotificationCenter {

    private String mId;
    private String mModuleId;
    private String mBroadcastId;
    private String mDisplayModuleName;
    private String mTagHierarchy;
    /**
     * Defaults to 0 when never set, so an unset row cannot be told apart from one of type 0.
     */
    private int mType;
    /**
     * Milliseconds as text. Parse it with Long.parseLong, because epoch milliseconds already
     * exceed the int limit of 2,147,483,647.
     */
    private String mTimeStamp;
    private String mTime;
    private String mTimeNew;
    private String mTitle;
    private String mMessage;
    private String mModuleName;
    private String mModuleClientName;
    /**
     * False until set, so a new row counts as unread.
     */
    private boolean isRead;
    /**
     * Null unless this row starts a new day in the list.
     */
    private String mHeader;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public void setmModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }

    public String getmBroadcastId() {
        return mBroadcastId;
    }

    public void setmBroadcastId(String mBroadcastId) {
        this.mBroadcastId = mBroadcastId;
    }

    public void setmDisplayModuleName(String mDisplayModuleName) {
        this.mDisplayModuleName = mDisplayModuleName;
    }

    public void setmTagHierarchy(String mTagHierarchy) {
        this.mTagHierarchy = mTagHierarchy;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmTimeNew(String mTimeNew) {
        this.mTimeNew = mTimeNew;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public void setmModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    public void setmModuleClientName(String mModuleClientName) {
        this.mModuleClientName = mModuleClientName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getmHeader() {
        return mHeader;
    }

    public void setmHeader(String mHeader) {
        this.mHeader = mHeader;
    }
}
