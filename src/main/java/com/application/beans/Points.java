package com.application.beans;

/**
 * One row of the points list. The element type says whether the row is a "header" or a "label"
 * with a value.
 */
public class Points {

    private String mElementType;
    private String mLabel;
    private String mValue;

    public String getmElementType() {
        return mElementType;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmValue() {
        return mValue;
    }
}
