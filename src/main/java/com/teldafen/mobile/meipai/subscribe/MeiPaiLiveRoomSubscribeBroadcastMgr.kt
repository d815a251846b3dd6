/*
 * Holds one RxBus subscription to subscribe-result events while the user is in a channel. It sends
 * the Meipai subscribe broadcast when a successful subscription targets the current top-mic
 * anchor. onJoinChannel should be paired with onLeaveChannel.
 */
package com.teldafen.mobile.meipai.subscribe

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs
import com.yymobile.core.ICoreManagerBase
import com.teldafen.mobile.meipai.chat.message.passthrough.MPSubscribeBroadcastMgr
import io.reactivex.disposables.Disposable

object MeiPaiLiveRoomSubscribeBroadcastMgr {
    private var disposable: Disposable? = null
    /**
     * The channel core is fetched once, when this object is first initialised, and reused for
     * every event.
     */
    private val channelCore = ICoreManagerBase.getChannelLinkCore()

    fun onJoinChannel() {
        // Disposing the previous subscription first stops duplicate broadcasts when onJoinChannel
        // runs twice without a leave in between.
        disposable?.dispose()
        disposable = RxBus.getDefault().register(ISubscribeClient_onSubscribeResult_EventArgs::class.java)
            .subscribe { event ->
                if (event.success) {
                    //订阅成功，且订阅的是当前主播（uid大于0）并已登录时才发广播
                    if (event.anchorUid == channelCore.currentTopMicId && event.anchorUid > 0 && LoginUtil.isLogined()) {
                        MPSubscribeBroadcastMgr.sendBroadcast()
                    }
                }
            }
    }

    fun onLeaveChannel() {
        disposable?.dispose()
    }
}
