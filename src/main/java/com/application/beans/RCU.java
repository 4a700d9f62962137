package com.application.beans;

import java.util.ArrayList;

/**
 * One field of a capture (RCU) form: its element type, the value entered, the "others" text and
 * its default, and the files attached to a "file" field.
 */
public class RCU {

    private String mElementType;
    private String mFieldId;
    private String mValue;
    private String mValueOthers;
    private String mDefaultOthers;
    private String mDefault;
    private ArrayList<Capture> mListFile;

    public String getmElementType() {
        return mElementType;
    }

    public String getmFieldId() {
        return mFieldId;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmValueOthers() {
        return mValueOthers;
    }

    public String getmDefaultOthers() {
        return mDefaultOthers;
    }

    public String getmDefault() {
        return mDefault;
    }

    public ArrayList<Capture> getmListFile() {
        return mListFile;
    }
}
