package com.teldafen.mobile.meipai.pk.event;

/**
 * Result of quitting a random match; result -1 (MeiPaiPkConstant.TimeOut) means no answer came in time.
 */
public class EventQuiteResp {

    private int result;
    private String errorMessage;

    public EventQuiteResp(int result, String errorMessage) {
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
