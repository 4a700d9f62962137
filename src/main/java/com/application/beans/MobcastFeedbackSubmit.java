/*
 * The constructor fixes all four values, and no setter follows, so a changed answer needs a new
 * instance. The question type and the answer are plain text, with no checks applied here.
 */
package com.application.beans;

/**
 * One answered feedback or survey question, as the feedback submit payloads send it.
 */
public class MobcastFeedbackSubmit {

    private String mobcastFeedbackId;
    private String mobcastFeedbackQueId;
    private String mobcastFeedbackQueType;
    private String mobcastFeedbackAnswer;

    /**
     * Arguments are stored as given, nulls included, in this order: feedback id, question id,
     * question type, answer.
     */
    public MobcastFeedbackSubmit(String mobcastFeedbackId, String mobcastFeedbackQueId, String mobcastFeedbackQueType, String mobcastFeedbackAnswer) {
        this.mobcastFeedbackId = mobcastFeedbackId;
        this.mobcastFeedbackQueId = mobcastFeedbackQueId;
        this.mobcastFeedbackQueType = mobcastFeedbackQueType;
        this.mobcastFeedbackAnswer = mobcastFeedbackAnswer;
    }

    public String getMobcastFeedbackId() {
        return mobcastFeedbackId;
    }

    public String getMobcastFeedbackQueId() {
        return mobcastFeedbackQueId;
    }

    public String getMobcastFeedbackQueType() {
        return mobcastFeedbackQueType;
    }

    public String getMobcastFeedbackAnswer() {
        return mobcastFeedbackAnswer;
    }
}
