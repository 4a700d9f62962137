package com.application.beans;

/**
 * One file for DownloadNotificationAsyncTask to fetch: the media type that picks its local folder,
 * its file name and the remote link.
 */
public class DownloadFile {

    private int mType;
    private String mFileName;
    private String mFileLink;

    public int getmType() {
        return mType;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmFileLink() {
        return mFileLink;
    }
}
