package com.application.beans;

/**
 * One message of a grievance chat. The content type tells text from a file; the custom timestamp
 * is the date and time the header and the row show.
 */
public class GrievanceChat {

    private String mChatId;
    private String mEmpId;
    private int mContentType;
    private String mContent;
    private String mFilePath;
    private long mUnixtimestamp;
    private String mCustomtimestamp;

    public void setChatId(String mChatId) {
        this.mChatId = mChatId;
    }

    public String getEmpId() {
        return mEmpId;
    }

    public void setEmpId(String mEmpId) {
        this.mEmpId = mEmpId;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setUnixtimestamp(long mUnixtimestamp) {
        this.mUnixtimestamp = mUnixtimestamp;
    }

    public String getCustomtimestamp() {
        return mCustomtimestamp;
    }

    public void setCustomtimestamp(String mCustomtimestamp) {
        this.mCustomtimestamp = mCustomtimestamp;
    }
}
