package com.application.beans;

/**
 * One employee row of the action screen's read, unread, like, congratulate and wish tabs: id,
 * name, picture, designation and store name.
 */
public class ActionRead {

    private String mId;
    private String mName;
    private String mImage;
    private String mDesignation;
    private String mStoreName;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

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
