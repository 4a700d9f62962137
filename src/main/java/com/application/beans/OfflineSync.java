package com.application.beans;

/**
 * One request kept for a later sync: its URL, JSON body, request type and sync flag.
 */
public class OfflineSync {

    private String mURL;
    private String mJSON;
    private String mRequestType;
    private String mFlag;

    public String getmURL() {
        return mURL;
    }

    public String getmJSON() {
        return mJSON;
    }

    public String getmRequestType() {
        return mRequestType;
    }

    public String getmFlag() {
        return mFlag;
    }
}
