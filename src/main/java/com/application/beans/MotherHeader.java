package com.application.beans;

/**
 * One tab of the action pager: its title and the unread count shown beside it, kept as text ("0"
 * hides the count).
 */
public class MotherHeader {

    private String mTitle;
    private String mUnreadCount;

    public String getmTitle() {
        return mTitle;
    }

    public String getmUnreadCount() {
        return mUnreadCount;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmUnreadCount(String mUnreadCount) {
        this.mUnreadCount = mUnreadCount;
    }
}
