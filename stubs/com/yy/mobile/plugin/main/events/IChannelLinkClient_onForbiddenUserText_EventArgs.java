/* Stand-in for the host's bus event args: the broadcast that a user was muted or unmuted in a channel. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onForbiddenUserText_EventArgs {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disable;

    public IChannelLinkClient_onForbiddenUserText_EventArgs(long topSid, long subSid, long uid, boolean disable) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disable = disable;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public boolean getDisable() {
        return disable;
    }
}
