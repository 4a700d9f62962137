package com.application.beans;

/**
 * The module and broadcast named by a remote-wipe push message. The broadcast id may hold several
 * ids separated by commas.
 */
public class FcmTuple {

    private String ModuleID;
    private String BroadcastID;

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }
}
