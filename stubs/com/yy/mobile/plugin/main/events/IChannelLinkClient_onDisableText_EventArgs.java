/* Stand-in for the host's bus event args: the event that a user's text was disabled or enabled in a channel. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onDisableText_EventArgs {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disableText;

    public IChannelLinkClient_onDisableText_EventArgs(long topSid, long subSid, long uid, boolean disableText) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disableText = disableText;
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

    public boolean getDisableText() {
        return disableText;
    }
}
