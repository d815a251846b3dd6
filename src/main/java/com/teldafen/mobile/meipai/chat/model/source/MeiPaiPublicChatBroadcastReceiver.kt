/*
 * Turns text broadcasts into public chat messages. onCreate reports joining the channel to the
 * subscribe manager and then subscribes to each of the three broadcast managers. Every broadcast
 * text it receives is converted and appended. onDestroy disposes those subscriptions and reports
 * leaving the channel.
 */
package com.teldafen.mobile.meipai.chat.model.source

import android.content.Context

import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.passthrough.MPCMBaseBroadcastMgr
import com.teldafen.mobile.meipai.chat.message.passthrough.MPEnterBroadcastMgr
import com.teldafen.mobile.meipai.chat.message.passthrough.MPShareBroadcastMgr
import com.teldafen.mobile.meipai.chat.message.passthrough.MPSubscribeBroadcastMgr
import com.teldafen.mobile.meipai.subscribe.MeiPaiLiveRoomSubscribeBroadcastMgr

import io.reactivex.disposables.CompositeDisposable

class MeiPaiPublicChatBroadcastReceiver(ctx: Context) : PublicChatSource() {

    /**
     * Holds all broadcast subscriptions, so that onDestroy can dispose them together. clear()
     * leaves the container reusable for a later onCreate.
     */
    private val disposable = CompositeDisposable()

    /**
     * This list is built when the receiver is constructed, so MPEnterBroadcastMgr.init(ctx) runs
     * at construction and not in onCreate.
     */
    private val broadcastMgr: List<MPCMBaseBroadcastMgr<*>> = listOf(MPSubscribeBroadcastMgr, MPEnterBroadcastMgr.init(ctx), MPShareBroadcastMgr)

    override fun onCreate() {
        MeiPaiLiveRoomSubscribeBroadcastMgr.onJoinChannel()
        for (broadMgr in broadcastMgr) {
            disposable.add(broadMgr.receiveMPCMTextBroadcast().subscribe {
                appendChannelMessage(it.toChannelMessage())
            })
        }
    }

    override fun onDestroy() {
        disposable.clear()
        MeiPaiLiveRoomSubscribeBroadcastMgr.onLeaveChannel()
    }

}
