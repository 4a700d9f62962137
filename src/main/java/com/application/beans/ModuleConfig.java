/*
 * Carries one home tile's display data: names, icon link and local path, colour, priority, group,
 * tag and filter settings, unread count and hidden flag. Each value has a getter and setter. The
 * hidden flag is the only value converted on the way in: setIsHidden takes text and keeps a
 * boolean, while the tag-list and filter flags stay as text. Text fields start null, the unread
 * count starts at 0, and both boolean flags start false.
 */
package com.application.beans;

/**
 * One tile of the home screen: a module, or a group of modules whose id is "G-" followed by the
 * group id. The enabled flags are kept as the text "true"/"false" that the module table stores.
 */
public class ModuleConfig {

    private String mModuleID;
    private String mName;
    private String mClientName;
    private String mIconURL;
    private String mIconPath;
    private String mIconName;
    private String mColor;
    /**
     * Priority is text. To sort tiles, parse it, because text order places "10" before "9".
     */
    private String mPriority;
    private String mGroupId;
    private String mGroupType;
    /**
     * Set on its own and not derived from mModuleID, so whoever builds a group tile must also set
     * the id prefix to match.
     */
    private boolean isGroup;
    /**
     * Compare these against the text "true"; they are null until set.
     */
    private String mIsTagListEnabled;
    private String mIsFilterEnabled;
    private String mBroadcastTags;
    private String mTagTemplateType;
    /**
     * Starts at 0, so a tile that never had a count set shows no unread items.
     */
    private int mUnread;
    private String mUiType;
    /**
     * False until setIsHidden runs, so a tile is shown by default.
     */
    private boolean isHidden;

    public String getmModuleID() {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmClientName() {
        return mClientName;
    }

    public void setmClientName(String mClientName) {
        this.mClientName = mClientName;
    }

    public String getmIconURL() {
        return mIconURL;
    }

    public void setmIconURL(String mIconURL) {
        this.mIconURL = mIconURL;
    }

    public String getmIconPath() {
        return mIconPath;
    }

    public void setmIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public String getmIconName() {
        return mIconName;
    }

    public void setmIconName(String mIconName) {
        this.mIconName = mIconName;
    }

    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmPriority() {
        return mPriority;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getmGroupType() {
        return mGroupType;
    }

    public void setmGroupType(String mGroupType) {
        this.mGroupType = mGroupType;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getIsTagListEnabled() {
        return mIsTagListEnabled;
    }

    public void setIsTagListEnabled(String mIsTagListEnabled) {
        this.mIsTagListEnabled = mIsTagListEnabled;
    }

    public String getIsFilterEnabled() {
        return mIsFilterEnabled;
    }

    public void setIsFilterEnabled(String mIsFilterEnabled) {
        this.mIsFilterEnabled = mIsFilterEnabled;
    }

    public String getBroadcastTags() {
        return mBroadcastTags;
    }

    public void setBroadcastTags(String mBroadcastTags) {
        this.mBroadcastTags = mBroadcastTags;
    }

    public String getTagTemplateType() {
        return mTagTemplateType;
    }

    public void setTagTemplateType(String mTagTemplateType) {
        this.mTagTemplateType = mTagTemplateType;
    }

    public int getmUnread() {
        return mUnread;
    }

    public void setmUnread(int mUnread) {
        this.mUnread = mUnread;
    }

    public String getmUiType() {
        return mUiType;
    }

    public void setmUiType(String mUiType) {
        this.mUiType = mUiType;
    }

    /**
     * Gives back the converted boolean, not the stored text that was passed in.
     */
    public boolean getIsHidden() {
        return isHidden;
    }

    /**
     * Takes the stored text: "true" or "1", in any case, hides the module; anything else, null
     * included, shows it.
     */
    public void setIsHidden(String isHidden) {
        // Delegates to BaseBroadcast.isTrue, so any change there also changes which tiles hide.
        this.isHidden = BaseBroadcast.isTrue(isHidden);
    }
}
