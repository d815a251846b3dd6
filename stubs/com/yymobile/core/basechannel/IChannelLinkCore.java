/* Stand-in for the host's channel link core: the channel the user is in, its owner and top mic, and channel actions. */
package com.yymobile.core.basechannel;

import com.yymobile.core.IBaseCore;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelMessage;
import com.yymobile.core.channel.ChannelState;

import java.util.List;

import io.reactivex.Single;

public interface IChannelLinkCore extends IBaseCore {
    ChannelState getChannelState();

    ChannelInfo getCurrentChannelInfo();

    long getCurrentTopMicId();

    long getChannelOwUid();

    /** The anchor of the current channel, once known. */
    Single<Long> getCurrentAnchorUid();

    /** Shows a local line in the public chat. */
    void appendChannelMsg(ChannelMessage message);

    void leaveChannel();

    List<Long> getForbiddenTextUserIdList();

    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    void forbidUserComment(long topSid, long subSid, boolean forbid, long uid, String reason);

    void setUserChannelRoler(long topSid, long subSid, long uid, int oldRole, int newRole);
}
