/*
 * Routes three RxBus event types to the matching @BusEvent handlers on a CallVacancyFragment.
 * bindEvent subscribes all three types to one shared consumer, and projectEventConsume picks the
 * handler by the event's runtime type. The atomic flag invoke controls both steps: it guards
 * subscription and decides whether events are delivered.
 */
package com.teldafen.mobile.meipai.popularity.view

import com.teldafen.mobile.meipai.gift.core.event.PopularityGiftNumberChangeEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginSucceed_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs

class `CallVacancyFragment$$EventBinder` : EventProxy<CallVacancyFragment>() {

    override fun projectEventConsume(event: Any?) {
        // While the flag is false, every event is dropped, and so are event types not listed
        // below.
        if (invoke.get()) {
            when (event) {
                is PopularityGiftNumberChangeEvent -> {
                    target.onCallGiveRespEvent(event)
                }
                is IAuthClient_onLoginSucceed_EventArgs -> {
                    target.onLoginSucceed(event)
                }
                is IChannelLinkClient_leaveCurrentChannel_EventArgs -> {
                    target.onLeaveCurrentChannel(event)
                }
            }
        }
    }

    override fun bindEvent(target: CallVacancyFragment) {
        // compareAndSet turns a second bindEvent call into a no-op while the binder is bound, so
        // no duplicate subscriptions are made.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Each disposable goes into mSniperDisposableList so the subscriptions can be released
            // together.
            mSniperDisposableList.add(RxBus.getDefault().register(PopularityGiftNumberChangeEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IAuthClient_onLoginSucceed_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
