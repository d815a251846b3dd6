/* Stand-in for the host's extended channel link core: the channel being joined. */
package com.yymobile.core.basechannel;

public interface IChannelLinkCoreEx extends IChannelLinkCore {
    long getJoiningTopSid();

    long getJoiningSubSid();
}
