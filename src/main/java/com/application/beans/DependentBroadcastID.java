/*
 * Carries the identity and state of one linked broadcast between the code that fills it and the
 * code that reads it, with no logic of its own. Every field starts as null or false and changes
 * only through its setter.
 */
package com.application.beans;

/**
 * The broadcast that another one is linked to, as ParseUtils.checkLinkedWithOther finds it. Read
 * tells whether that broadcast has been read, which unlocks the linked one.
 */
public class DependentBroadcastID {

    private boolean mRead;
    private String mModuleID;
    private String mBroadcastID;
    /**
     * The group and tag ids have setters but no getters, so values stored in them cannot be read
     * back through this class.
     */
    private String mGroupID;
    private String mTagID;
    private String mTitle;
    private String mType;
    /**
     * Approval is kept as text, not a boolean, so callers must compare strings.
     */
    private String mIsApproved;
    private String mLinkedBroadcastID;
    private String mCategory;

    /**
     * Returns false until setRead has been called, the same as an unread broadcast.
     */
    public boolean getRead() {
        return mRead;
    }

    public void setRead(boolean mRead) {
        this.mRead = mRead;
    }

    public String getModuleID() {
        return mModuleID;
    }

    public void setModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getBroadcastID() {
        return mBroadcastID;
    }

    public void setBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public void setGroupID(String mGroupID) {
        this.mGroupID = mGroupID;
    }

    public void setTagID(String mTagID) {
        this.mTagID = mTagID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getIsApproved() {
        return mIsApproved;
    }

    public void setIsApproved(String mIsApproved) {
        this.mIsApproved = mIsApproved;
    }

    public String getLinkedBroadcastID() {
        return mLinkedBroadcastID;
    }

    public void setLinkedBroadcastID(String mLinkedBroadcastID) {
        this.mLinkedBroadcastID = mLinkedBroadcastID;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }
}
