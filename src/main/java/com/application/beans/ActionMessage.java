package com.application.beans;

/**
 * One message left on a broadcast, as the message tabs of the action screen list it: the sender's
 * id, name and picture and the message text.
 */
public class ActionMessage {

    private String mId;
    private String mName;
    private String mImage;
    private String mMessage;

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

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
