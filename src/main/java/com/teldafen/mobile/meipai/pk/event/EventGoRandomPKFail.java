package com.teldafen.mobile.meipai.pk.event;

/**
 * Posted when a random-match request fails; the message is shown to the anchor.
 */
public class EventGoRandomPKFail {

    private String errorMessage;

    public EventGoRandomPKFail(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
