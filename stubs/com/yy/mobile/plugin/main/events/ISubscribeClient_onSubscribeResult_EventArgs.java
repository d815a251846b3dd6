/* Stand-in for the host's bus event args: the follow result event. */
package com.yy.mobile.plugin.main.events;

public class ISubscribeClient_onSubscribeResult_EventArgs {
    private final long anchorUid;
    private final boolean success;
    private final String msg;

    public ISubscribeClient_onSubscribeResult_EventArgs(long anchorUid, boolean success, String msg) {
        this.anchorUid = anchorUid;
        this.success = success;
        this.msg = msg;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
