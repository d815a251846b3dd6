/* Stand-in for the host's bus event args: the channel host-person change event. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onChannelTuoRenChanged_EventArgs {
    public IChannelLinkClient_onChannelTuoRenChanged_EventArgs() {
    }
}
