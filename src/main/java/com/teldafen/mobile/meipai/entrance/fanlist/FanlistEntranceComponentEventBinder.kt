/*
 * Routes bus events to the fanlist component's handlers. bindEvent subscribes one shared consumer
 * to three event types. projectEventConsume then sends each incoming event, by its runtime type,
 * to the matching handler.
 */
package com.teldafen.mobile.meipai.entrance.fanlist

import com.teldafen.mobile.meipai.entrance.fanlist.event.FanlistEntranceData
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs

class `FanlistEntranceComponent$$EventBinder` : EventProxy<FanlistEntranceComponent>() {

    override fun projectEventConsume(event: Any?) {

        // While the invoke flag is false, events are dropped without touching the target.
        if (!invoke.get()) {
            return
        }

        if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
            (target as FanlistEntranceComponent).onJoinChannelSuccess(event)
        }

        if (event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            (target as FanlistEntranceComponent).onLeveaChannel(event)
        }

        if (event is FanlistEntranceData) {
            (target as FanlistEntranceComponent).onFanlistDataReceive(event)
        }
    }

    override fun bindEvent(target: FanlistEntranceComponent) {
        // compareAndSet makes binding happen once. A second call while bound neither replaces the
        // target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Each subscription is kept in this list so it can be disposed later.
            mSniperDisposableList.add(
                    RxBus.getDefault().register(
                            IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(
                    RxBus.getDefault().register(
                            IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))

            mSniperDisposableList.add(
                    RxBus.getDefault().register(
                            FanlistEntranceData::class.java, true).subscribe(mProjectConsumer))
        }
    }

}
