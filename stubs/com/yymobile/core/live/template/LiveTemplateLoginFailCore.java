/* Stand-in for the host's core that the live-room template calls when login fails inside a live room. */
package com.yymobile.core.live.template;

import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginFail_EventArgs;
import com.yymobile.core.IBaseCore;

public interface LiveTemplateLoginFailCore extends IBaseCore {
    void onLoginFailInLiveRoom(IViewingRoom<IChannelBaseParam> liveRoom, IAuthClient_onLoginFail_EventArgs event);
}
