package com.application.ui.fragment;

/**
 * Implemented by an activity that hosts fragments, so a fragment can hand data back to it.
 */
public interface IActivityCommunicator {

    /**
     * Passes a count to the host together with the type it counts, for example the number of
     * users behind one action type.
     */
    void passDataToActivity(int count, String type);
}
