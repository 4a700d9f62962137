/*
 * Plain holder for a listed notification, with no logic of its own. Every field is filled by its
 * setter, and some values have a setter but no getter. Object fields stay null and the flags stay
 * false until their setter runs, so a partly filled row hands out nulls. The file list is held by
 * reference: setmFileInfo keeps the caller's list, and getmFileInfo returns that same list, so
 * changes made through either side are shared.
 */
package com.application.beans;

import java.util.ArrayList;

/**
 * One targeted notification as TargetRecyclerActivity lists it, read back from the target tables.
 * Counts and the unix timestamp are kept as text.
 */
public class Mobcast {

    private String mBroadcastID;
    private String mModuleID;
    private String mTitle;
    private String mDescription;
    private String mBy;
    private String mDate;
    private String mTime;
    /**
     * Like and read states start false until set.
     */
    private boolean isLike;
    private boolean isRead;
    private boolean isDownloadable;
    private boolean isSharing;
    private String mLink;
    private String mExpiryDate;
    private String mExpiryTime;
    private String mFileType;
    /**
     * This is text. Parse it before comparing, because text order puts "99" after "100".
     */
    private String mUnixTimeStamp;
    /**
     * View and like counts are text too. Parse them before doing arithmetic; they are null until
     * set.
     */
    private String mViewCount;
    private String mLikeCount;
    /**
     * Null until setmFileInfo is called, so check it before iterating.
     */
    private ArrayList<MobcastFileInfo> mFileInfo;

    public String getBroadcastID() {
        return mBroadcastID;
    }

    public void setBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public void setModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmBy() {
        return mBy;
    }

    public void setmBy(String mBy) {
        this.mBy = mBy;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public void setSharing(boolean isSharing) {
        this.isSharing = isSharing;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public void setmExpiryDate(String mExpiryDate) {
        this.mExpiryDate = mExpiryDate;
    }

    public void setmExpiryTime(String mExpiryTime) {
        this.mExpiryTime = mExpiryTime;
    }

    public String getmFileType() {
        return mFileType;
    }

    public void setmFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public String getmUnixTimeStamp() {
        return mUnixTimeStamp;
    }

    public void setmUnixTimeStamp(String mUnixTimeStamp) {
        this.mUnixTimeStamp = mUnixTimeStamp;
    }

    public String getmViewCount() {
        return mViewCount;
    }

    public void setmViewCount(String mViewCount) {
        this.mViewCount = mViewCount;
    }

    public String getmLikeCount() {
        return mLikeCount;
    }

    public void setmLikeCount(String mLikeCount) {
        this.mLikeCount = mLikeCount;
    }

    public ArrayList<MobcastFileInfo> getmFileInfo() {
        return mFileInfo;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setmFileInfo(ArrayList<MobcastFileInfo> mFileInfo) {
        this.mFileInfo = mFileInfo;
    }
}
