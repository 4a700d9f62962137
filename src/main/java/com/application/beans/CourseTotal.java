package com.application.beans;

/**
 * Totals of a course's questions as the course card shows them: the question count label, the
 * total timer and whether the course holds any course content.
 */
public class CourseTotal {

    private String mQuestionCount;
    private String mTotalTimer;
    private boolean isCoursePresent;

    public String getmQuestionCount() {
        return mQuestionCount;
    }

    public void setmQuestionCount(String mQuestionCount) {
        this.mQuestionCount = mQuestionCount;
    }

    public String getmTotalTimer() {
        return mTotalTimer;
    }

    public void setmTotalTimer(String mTotalTimer) {
        this.mTotalTimer = mTotalTimer;
    }

    public boolean isCoursePresent() {
        return isCoursePresent;
    }

    public void setCoursePresent(boolean isCoursePresent) {
        this.isCoursePresent = isCoursePresent;
    }
}
