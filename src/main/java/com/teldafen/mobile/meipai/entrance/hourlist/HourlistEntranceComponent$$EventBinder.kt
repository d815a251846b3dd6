/*
 * Routes bus events to a HourlistEntranceComponent: bindEvent subscribes to channel-join and
 * hourly-list status events on RxBus, and projectEventConsume passes each received event to the
 * matching handler on the target. Both subscriptions feed the shared mProjectConsumer and are held
 * in mSniperDisposableList.
 */
package com.teldafen.mobile.meipai.entrance.hourlist

import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistStatusRspEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs

class `HourlistEntranceComponent$$EventBinder` : EventProxy<HourlistEntranceComponent>() {
    override fun projectEventConsume(event: Any?) {
        // Events are dispatched only while invoke is true, which bindEvent sets.
        if (invoke.get()==true) {
            if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
                (target as HourlistEntranceComponent).onJoinChannelSuccess(event as IChannelLinkClient_onJoinChannelSuccess_EventArgs)
            }
            if (event is HourlistStatusRspEvent) {
                (target as HourlistEntranceComponent).onHourlistReceive(event as HourlistStatusRspEvent?)
            }
        }
    }

    override fun bindEvent(target: HourlistEntranceComponent) {
        // compareAndSet lets binding happen once, so repeated bindEvent calls add no duplicate
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target= target
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true, true).subscribe(mProjectConsumer))

            mSniperDisposableList.add(RxBus.getDefault().register(HourlistStatusRspEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
