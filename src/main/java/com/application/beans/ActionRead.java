package com.application.beans;

/**
 * One employee row of the action screen's read, unread, like, congratulate and wish tabs: id,
 * name, picture, designation and store name.
 */
public class ActionRead extends ActionUser {

    private String mDesignation;
    private String mStoreName;

    public String getmDesignation() {
        return mDesignation;
    }

    public void setmDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public String getmStoreName() {
        return mStoreName;
    }

    public void setmStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }
}
