package com.application.beans;

import java.util.ArrayList;

/**
 * One feedback item of the feedback list: type, title, author, counts, read and like state and its
 * file info.
 */
public class Feedback {

    private String mFileType;
    private String mTitle;
    private String mBy;
    private String mViewCount;
    private String mLikeCount;
    private boolean isRead;
    private boolean isLike;
    private ArrayList<FeedbackFileInfo> mFileInfo;

    public String getmFileType() {
        return mFileType;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmBy() {
        return mBy;
    }

    public String getmViewCount() {
        return mViewCount;
    }

    public String getmLikeCount() {
        return mLikeCount;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isLike() {
        return isLike;
    }

    public ArrayList<FeedbackFileInfo> getmFileInfo() {
        return mFileInfo;
    }
}
