/*
 * Connects RxBus events to a BarrageComponent. bindEvent subscribes to three event types:
 * join-channel, leave-channel and BarrageEntity. Each subscription feeds the inherited consumer
 * and is kept in the disposable list. projectEventConsume checks the event's type and calls the
 * matching target handler. It only forwards events while the invoke flag is set.
 */
package com.teldafen.mobile.meipai.danmaku

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs

class `BarrageComponent$$EventBinder` : EventProxy<BarrageComponent>() {

    override fun bindEvent(target: BarrageComponent) {
        // compareAndSet makes a repeated bindEvent call do nothing, so the subscriptions are never
        // added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(BarrageEntity::class.java, true).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any) {
        if (invoke.get()) {
            if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
                target.onJoinCurrentChannel(event)
            }

            if (event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
                target.onLeaveCurrentChannel(event)
            }

            if (event is BarrageEntity) {
                target.onReceiveGiftBroadcast(event)
            }
        }
    }
}
