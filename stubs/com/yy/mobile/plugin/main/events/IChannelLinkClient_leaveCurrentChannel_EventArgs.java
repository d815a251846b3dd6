/* Stand-in for the host's bus event args: the left-the-channel event. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_leaveCurrentChannel_EventArgs {
    private final com.yymobile.core.channel.ChannelInfo info;

    public IChannelLinkClient_leaveCurrentChannel_EventArgs(com.yymobile.core.channel.ChannelInfo info) {
        this.info = info;
    }

    public com.yymobile.core.channel.ChannelInfo getInfo() {
        return info;
    }
}
