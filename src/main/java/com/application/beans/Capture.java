package com.application.beans;

/**
 * One file attached to a capture form field.
 */
public class Capture {

    private String mFilePath;

    public String getmFilePath() {
        return mFilePath;
    }
}
