package com.application.beans;

/**
 * Receives the raw reply of one API request on the main thread.
 */
public interface ResponseListener {

    /**
     * The reply passed Utilities.isSuccessFromApi.
     */
    void onSuccessResponse(String response);

    /**
     * The reply failed Utilities.isSuccessFromApi. It is null when the request itself threw.
     */
    void onFailureResponse(String response);
}
