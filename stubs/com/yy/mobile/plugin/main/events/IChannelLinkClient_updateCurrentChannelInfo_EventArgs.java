/* Stand-in for the host's bus event args: the current-channel-info update event. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_updateCurrentChannelInfo_EventArgs {
    private final com.yymobile.core.channel.ChannelInfo channelInfo;

    public IChannelLinkClient_updateCurrentChannelInfo_EventArgs(com.yymobile.core.channel.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public com.yymobile.core.channel.ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
