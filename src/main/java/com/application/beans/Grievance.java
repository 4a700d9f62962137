package com.application.beans;

/**
 * One grievance in the grievance list: its title, the last chat response, its status and the time
 * of the last chat.
 */
public class Grievance {

    private String mTitle;
    private String mChatResponse;
    private String mGrievanceStatus;
    private String mTime;

    public String getmTitle() {
        return mTitle;
    }

    public String getmChatResponse() {
        return mChatResponse;
    }

    public String getmGrievanceStatus() {
        return mGrievanceStatus;
    }

    public String getmTime() {
        return mTime;
    }
}
