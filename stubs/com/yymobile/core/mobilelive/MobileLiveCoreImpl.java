/* Stand-in for the host's mobile live core: the logged-in user is live when they are the anchor of the channel joined. */
package com.yymobile.core.mobilelive;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelState;

public class MobileLiveCoreImpl implements IMobileLiveCore {
    @Override
    public boolean isLoginUserMobileLive() {
        IChannelLinkCore channel = ICoreManagerBase.getChannelLinkCore();
        return LoginUtil.isLogined() && channel.getChannelState() == ChannelState.In_Channel
                && channel.getCurrentTopMicId() == LoginUtil.getUid();
    }
}
