package com.application.beans;

/**
 * One action report kept offline until it can be sent. The api type picks the request: "0" GET,
 * "1" POST, "2" PUT, "3" DELETE.
 */
public class OfflineReport {

    private String mApiType;
    private String mBroadcastId;
    private String mModuleId;
    private String mActionId;
    private String mActionValue;
    private String mTimeStamp;

    public String getmApiType() {
        return mApiType;
    }

    public String getmBroadcastId() {
        return mBroadcastId;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public String getmActionId() {
        return mActionId;
    }

    public String getmActionValue() {
        return mActionValue;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }
}
