package com.application.beans;

/**
 * The user on one row of the action screen's tabs: id, name and picture. ActionRead and
 * ActionMessage add what their tabs show beside it.
 */
public class ActionUser {

    private String mId;
    private String mName;
    private String mImage;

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
}
