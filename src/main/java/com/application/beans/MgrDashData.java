/*
 * Carries four strings that identify a broadcast and lets them travel between Android components
 * as a Parcelable. writeToParcel writes title, module name, module id and broadcast id in that
 * order, and the Parcel constructor reads them back in the same order. CREATOR is how the platform
 * calls that constructor.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The broadcast whose employees ManagerDashboardUserListActivity lists, handed to it under
 * "object": its title, module name, module id and broadcast id.
 */
public class MgrDashData implements Parcelable {

    // region variables

    private String mTitle;
    private String mModuleName;
    private String mModuleID;
    private String mBroadcastID;

    // endregion

    public MgrDashData(String title, String moduleName, String moduleID, String broadcastID) {
        mTitle = title;
        mModuleName = moduleName;
        mModuleID = moduleID;
        mBroadcastID = broadcastID;
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; moving or adding a field on
     * one side only would shift each later value into the wrong field.
     */
    protected MgrDashData(Parcel in) {
        mTitle = in.readString();
        mModuleName = in.readString();
        mModuleID = in.readString();
        mBroadcastID = in.readString();
    }

    public static final Creator<MgrDashData> CREATOR = new Creator<MgrDashData>() {
        @Override
        public MgrDashData createFromParcel(Parcel in) {
            return new MgrDashData(in);
        }

        @Override
        public MgrDashData[] newArray(int size) {
            return new MgrDashData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mModuleName);
        dest.writeString(mModuleID);
        dest.writeString(mBroadcastID);
    }

    // region getters

    public String getmTitle() {
        return mTitle;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    // endregion
}
