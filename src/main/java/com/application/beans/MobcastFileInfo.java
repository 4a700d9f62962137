/*
 * Holder for ten text values of one file, each set through its own setter. Every field is null
 * until its setter runs. Sizes, page counts and durations are kept as text, so they must be parsed
 * before any arithmetic. Of all the values, only the default flag can be read back through a
 * getter.
 */
package com.application.beans;

/**
 * One file of a targeted notification, read back from the target file table.
 */
public class MobcastFileInfo {

    private String mDuration;
    private String mFileIsDefault;
    private String mFileLanguages;
    private String mFileLink;
    private String mFileName;
    private String mFilePath;
    private String mFileSize;
    private String mPages;
    private String mThumbnailLink;
    private String mThumbnailPath;

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Returns the flag text exactly as stored, or null if it was never set. Callers must therefore
     * compare the text rather than expect a boolean.
     */
    public String getmFileIsDefault() {
        return mFileIsDefault;
    }

    public void setmFileIsDefault(String mFileIsDefault) {
        this.mFileIsDefault = mFileIsDefault;
    }

    public void setmFileLanguages(String mFileLanguages) {
        this.mFileLanguages = mFileLanguages;
    }

    public void setmFileLink(String mFileLink) {
        this.mFileLink = mFileLink;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setmFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setmPages(String mPages) {
        this.mPages = mPages;
    }

    public void setmThumbnailLink(String mThumbnailLink) {
        this.mThumbnailLink = mThumbnailLink;
    }

    public void setmThumbnailPath(String mThumbnailPath) {
        this.mThumbnailPath = mThumbnailPath;
    }
}
