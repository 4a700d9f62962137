/*
 * Plain holder for one saved field of a capture form draft: the field's id, element type, label,
 * value, value position and "others" text, plus a title, module, unique id and created and updated
 * stamps, all as text. It has getters only and no constructor or setters, so its fields stay null
 * unless something outside this class fills them.
 */
package com.application.beans;

/**
 * One saved row of a capture form draft, as JSONRequestBuilder.getRCUSaveJSON sends it.
 */
public class RCUSave {

    private String mId;
    private String mUniqueId;
    private String mTitle;
    private String mFieldId;
    private String mTypeElement;
    private String mLabel;
    private String mValue;
    private String mValuePosition;
    private String mValueOthers;
    private String mCreated;
    private String mUpdated;
    private String mModuleId;

    public String getmId() {
        return mId;
    }

    public String getmUniqueId() {
        return mUniqueId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmFieldId() {
        return mFieldId;
    }

    public String getmTypeElement() {
        return mTypeElement;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmValuePosition() {
        return mValuePosition;
    }

    public String getmValueOthers() {
        return mValueOthers;
    }

    public String getmCreated() {
        return mCreated;
    }

    public String getmUpdated() {
        return mUpdated;
    }

    public String getmModuleId() {
        return mModuleId;
    }
}
