package com.teldafen.mobile.meipai.pk.event;

/**
 * Result of answering a PK invite (first invite or re-invite); result 0 means the answer went through.
 */
public class EventAnswerInvite {

    private int result;
    private String errorMessage;

    public EventAnswerInvite(int result, String errorMessage) {
        this.result = result;
        this.errorMessage = errorMessage;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
