/*
 * Registered through DartsRegister as the LiveTemplateLoginFailCore implementation. Its
 * onLoginFailInLiveRoom ignores login failures inside a live room, so no room-level handling runs
 * for them.
 */
package com.teldafen.mobile.meipai.login

import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginFail_EventArgs
import com.yymobile.core.live.template.LiveTemplateLoginFailCore

@DartsRegister(dependent = LiveTemplateLoginFailCore::class)
class MeiPaiLiveTemplateLoginFailCoreImpl : LiveTemplateLoginFailCore {
    override fun onLoginFailInLiveRoom(
        liveRoom: IViewingRoom<IChannelBaseParam>,
        event: IAuthClient_onLoginFail_EventArgs
    ) {
        // 无需处理
    }
}
