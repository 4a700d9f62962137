package com.application.beans;

/**
 * One answer option of a radio or checkbox feedback question. The answer is the text "true" when
 * the option is chosen and "false" otherwise.
 */
public class CheckBoxOption {

    private String mModuleID;
    private String mBroadcastID;
    private String mQuestionID;
    private String mTitle;
    private String mAnswerID;
    private String mAnswer = "false";

    public void setModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public void setBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public String getQuestionID() {
        return mQuestionID;
    }

    public void setQuestionID(String mQuestionID) {
        this.mQuestionID = mQuestionID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getAnswerID() {
        return mAnswerID;
    }

    public void setAnswerID(String mAnswerID) {
        this.mAnswerID = mAnswerID;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }
}
