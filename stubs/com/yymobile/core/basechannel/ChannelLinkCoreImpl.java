/*
 * Stand-in for the host's channel link core, filled by the host (or an example host):
 *   joinChannel(info)            state In_Channel, info current, posts onJoinChannelSuccess and
 *                                updateCurrentChannelInfo (as the host does after a join)
 *   setChannelState / setCurrentChannelInfo / setCurrentTopMicId / setChannelOwUid /
 *   setJoining(topSid, subSid)   plain setters; getCurrentChannelAdminListInfo().channelAdminList
 *                                and getForbiddenTextUserIdList() are filled in place
 * getCurrentAnchorUid() outside a channel waits for the next join.
 * leaveChannel() sets No_Channel, owner and top mic 0 (a left channel has neither) and posts
 * leaveCurrentChannel; appendChannelMsg posts
 * onAppendChannelMsg (the host's public chat shows local lines that way). Chat moderation calls
 * are recorded only (no server).
 */
package com.yymobile.core.basechannel;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAppendChannelMsg_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelMessage;
import com.yymobile.core.channel.ChannelState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

public class ChannelLinkCoreImpl implements IChannelLinkCoreEx {
    private volatile ChannelState channelState = ChannelState.No_Channel;
    private volatile ChannelInfo currentChannelInfo = new ChannelInfo();
    private volatile long currentTopMicId;
    private volatile long channelOwUid;
    private volatile long joiningTopSid;
    private volatile long joiningSubSid;
    private final ChannelAdminListInfo adminListInfo = new ChannelAdminListInfo();
    private final List<Long> forbiddenTextUserIdList = Collections.synchronizedList(new ArrayList<Long>());
    private final List<ChannelMessage> appendedMessages = Collections.synchronizedList(new ArrayList<ChannelMessage>());
    private final List<long[]> roleChanges = Collections.synchronizedList(new ArrayList<long[]>());

    public ChannelLinkCoreImpl() {
    }

    // ---- filled by the host ----

    public void setChannelState(ChannelState state) {
        this.channelState = state;
    }

    public void setCurrentChannelInfo(ChannelInfo info) {
        this.currentChannelInfo = info == null ? new ChannelInfo() : info;
    }

    public void setCurrentTopMicId(long uid) {
        this.currentTopMicId = uid;
    }

    public void setChannelOwUid(long uid) {
        this.channelOwUid = uid;
    }

    public void setJoining(long topSid, long subSid) {
        this.joiningTopSid = topSid;
        this.joiningSubSid = subSid;
    }

    /** Enters the channel: state, info, owner and top mic (both the info's sitOwner), then the join events. */
    public void joinChannel(ChannelInfo info) {
        setCurrentChannelInfo(info);
        channelOwUid = currentChannelInfo.sitOwner;
        currentTopMicId = currentChannelInfo.sitOwner;
        channelState = ChannelState.In_Channel;
        RxBus.getDefault().post(new IChannelLinkClient_onJoinChannelSuccess_EventArgs(currentChannelInfo));
        RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelInfo_EventArgs(currentChannelInfo));
    }

    /** Lines appended with appendChannelMsg, oldest first. */
    public List<ChannelMessage> getAppendedMessages() {
        return new ArrayList<>(appendedMessages);
    }

    /** setUserChannelRoler calls as {topSid, subSid, uid, oldRole, newRole}. */
    public List<long[]> getRoleChanges() {
        return new ArrayList<>(roleChanges);
    }

    // ---- IChannelLinkCore ----

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    @Override
    public long getCurrentTopMicId() {
        return currentTopMicId;
    }

    @Override
    public long getChannelOwUid() {
        return channelOwUid;
    }

    /** The current anchor's uid; outside a channel, the anchor of the next join, once it is joined. */
    @Override
    public Single<Long> getCurrentAnchorUid() {
        if (channelState == ChannelState.In_Channel) {
            return Single.just(currentTopMicId);
        }
        return RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class)
                .firstOrError().map(joined -> currentTopMicId);
    }

    @Override
    public void appendChannelMsg(ChannelMessage message) {
        appendedMessages.add(message);
        RxBus.getDefault().post(new IChannelLinkClient_onAppendChannelMsg_EventArgs(message));
    }

    @Override
    public void leaveChannel() {
        ChannelInfo left = currentChannelInfo;
        channelState = ChannelState.No_Channel;
        channelOwUid = 0;
        currentTopMicId = 0;
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs(left));
    }

    @Override
    public List<Long> getForbiddenTextUserIdList() {
        return forbiddenTextUserIdList;
    }

    /** The host (or an example host) fills channelAdminList in place. */
    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return adminListInfo;
    }

    @Override
    public void forbidUserComment(long topSid, long subSid, boolean forbid, long uid, String reason) {
        if (forbid) {
            if (!forbiddenTextUserIdList.contains(uid)) {
                forbiddenTextUserIdList.add(uid);
            }
        } else {
            forbiddenTextUserIdList.remove(Long.valueOf(uid));
        }
    }

    @Override
    public void setUserChannelRoler(long topSid, long subSid, long uid, int oldRole, int newRole) {
        roleChanges.add(new long[]{topSid, subSid, uid, oldRole, newRole});
    }

    @Override
    public long getJoiningTopSid() {
        return joiningTopSid;
    }

    @Override
    public long getJoiningSubSid() {
        return joiningSubSid;
    }
}
