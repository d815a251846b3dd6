package com.teldafen.mobile.meipai.pk.event;

/**
 * Result of a stop-PK request; result 0 means the PK was stopped, any other value carries a message.
 */
public class EventStopPkRsp {

    private int result;
    private String massage;

    public EventStopPkRsp(int result, String msg) {
        this.result = result;
        this.massage = msg;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return massage;
    }
}
