/*
 * Result of a repeat-invite request for a PK, holding the result code, the remaining invite count
 * and the message, all fixed at construction.
 */
package com.teldafen.mobile.meipai.pk.event;

public class EventPkInveteAgainRsp {

    // rsp的result
    private int result;
    // 剩余还可以发送再邀请的次数
    private int leftTime;
    // rsp的msg
    private String massage;


    public EventPkInveteAgainRsp(int result, int leftTime, String msg) {
        this.result = result;
        this.leftTime = leftTime;
        this.massage = msg;
    }

    public int getResult() {
        return result;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public String getMassage() {
        return massage;
    }
}
