/* Stand-in for the host's event: the audience is about to leave the channel. */
package com.duowan.mobile.entlive.events;

public class IMicAudienceClient_onPreLeaveChannel_EventArgs {
    private final boolean leave;

    public IMicAudienceClient_onPreLeaveChannel_EventArgs(boolean leave) {
        this.leave = leave;
    }

    public boolean getLeave() {
        return leave;
    }
}
