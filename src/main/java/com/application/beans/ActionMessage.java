package com.application.beans;

/**
 * One message left on a broadcast, as the message tabs of the action screen list it: the sender's
 * id, name and picture and the message text.
 */
public class ActionMessage extends ActionUser {

    private String mMessage;

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
