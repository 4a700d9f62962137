/*
 * Mutable holder for one row of the search results, filled through its setters and read by the
 * screen that lists them. Strings default to null and the two ints to 0 until set, and mUniversal
 * stays null unless setmUniversal is called.
 */
package com.application.beans;

/**
 * One result row of the search screen. The item type picks the row layout; a broadcast result also
 * carries its Universal.
 */
public class Search {

    /**
     * This field has a setter but no getter in this class; mType below is a separate value that
     * has both.
     */
    private int mItemType;
    private int mType;
    private String mBroadcastID;
    private String mModuleID;
    private String mTitle;
    private String mModule;
    private String mTag;
    private String mBy;
    private String mDesc;
    /**
     * Reference to the broadcast itself; the setter stores the given object, not a copy.
     */
    private Universal mUniversal;

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getBroadcastID() {
        return mBroadcastID;
    }

    public void setBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public String getModuleID() {
        return mModuleID;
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

    public String getmModule() {
        return mModule;
    }

    public void setmModule(String mModule) {
        this.mModule = mModule;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public String getmBy() {
        return mBy;
    }

    public void setmBy(String mBy) {
        this.mBy = mBy;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public Universal getmUniversal() {
        return mUniversal;
    }

    public void setmUniversal(Universal mUniversal) {
        this.mUniversal = mUniversal;
    }
}
