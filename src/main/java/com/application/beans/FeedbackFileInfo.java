package com.application.beans;

/**
 * File info of a feedback item. Its page count is the number of questions the list shows.
 */
public class FeedbackFileInfo {

    private String mPages;

    public String getmPages() {
        return mPages;
    }
}
