/*
 * Immutable result of a stop-PK count query, holding the remaining and total counts, a result code
 * and a message, all set once in the constructor. getMessage returns the value passed as msg.
 */
package com.teldafen.mobile.meipai.pk.event;

public class EventQueryStopPkCount {

    private int leftTimes;
    private int result;
    private String massage;
    private int totalTimes;

    public EventQueryStopPkCount(int leftTimes, int result, String msg, int totalTimes) {
        this.leftTimes = leftTimes;
        this.result = result;
        this.massage = msg;
        this.totalTimes = totalTimes;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return massage;
    }

    public int getTotalTimes() {
        return totalTimes;
    }
}
