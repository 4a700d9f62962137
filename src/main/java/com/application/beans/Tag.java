/*
 * Mutable holder for one tag, filled and read through setters and getters. Every field defaults to
 * null, or to false for isLastElement, until it is set. Priority and background colour are kept as
 * text, not as numbers or colour values.
 */
package com.application.beans;

/**
 * One tag of a module's tag list: id, name, icon and its local path, priority and background
 * colour. A product library tag may carry the broadcast it opens.
 */
public class Tag {

    private String mTagId;
    private String mTagName;
    private String mIconID;
    private String mIconName;
    private String mIconUrl;
    private String mIconPath;
    private String mPriority;
    private String mBackgroundColor;
    /**
     * Null unless setUniversal is called; the setter stores the given object, not a copy.
     */
    private Universal mUniversal;
    /**
     * A flag the caller sets on the final tag of a list; nothing in this class computes it.
     */
    private boolean isLastElement;

    public String getmTagId() {
        return mTagId;
    }

    public void setmTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public void setmIconID(String mIconID) {
        this.mIconID = mIconID;
    }

    public void setmIconName(String mIconName) {
        this.mIconName = mIconName;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getmIconPath() {
        return mIconPath;
    }

    public void setmIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public String getmPriority() {
        return mPriority;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public String getmBackgroundColor() {
        return mBackgroundColor;
    }

    public void setmBackgroundColor(String mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    public Universal getUniversal() {
        return mUniversal;
    }

    public void setUniversal(Universal mUniversal) {
        this.mUniversal = mUniversal;
    }

    public boolean isLastElement() {
        return isLastElement;
    }

    public void setLastElement(boolean isLastElement) {
        this.isLastElement = isLastElement;
    }
}
