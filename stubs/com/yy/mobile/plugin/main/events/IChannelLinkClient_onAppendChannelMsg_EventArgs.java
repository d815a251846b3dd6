/* Stand-in for the host's bus event args: the event that appends a local line to the public chat. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onAppendChannelMsg_EventArgs {
    private final com.yymobile.core.channel.ChannelMessage message;

    public IChannelLinkClient_onAppendChannelMsg_EventArgs(com.yymobile.core.channel.ChannelMessage message) {
        this.message = message;
    }

    public com.yymobile.core.channel.ChannelMessage getMessage() {
        return message;
    }
}
