/* Stand-in for the host's current channel info; plain fields that the host (or an example host) fills. */
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
    public long subSid;
    public String channelName = "";
    /** Owner (anchor) uid of the channel. */
    public long sitOwner;
    /** Minutes a guest waits after entering before chatting. */
    public int guestWaitingTime;
    /** Seconds since the epoch when the channel was entered (0 = unknown). */
    public long enterChannelTime;
    /** Longest chat text a guest may send. */
    public int guestMaxLength;

    public ChannelInfo() {
    }

    public ChannelInfo(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", sitOwner=" + sitOwner + "}";
    }
}
