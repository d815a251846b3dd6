/*
 * Connects MPChannelRevenueCoreImpl to RxBus. bindEvent subscribes one shared consumer to two
 * event types, and projectEventConsume sends each arriving event to the target method that matches
 * its runtime type. The invoke flag gates delivery, so events reach the target only after binding
 * has stored it.
 */
package com.teldafen.mobile.meipai.webact.core;

import com.yy.mobile.RxBus;

public class MPChannelRevenueCoreImpl$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<com.teldafen.mobile.meipai.webact.core.MPChannelRevenueCoreImpl> {

    @Override
    public void projectEventConsume(Object $event0) {
        if (invoke.get()) {
            // Each check is independent, so an event matching both types would reach both
            // handlers.
            if ($event0 instanceof com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs) {
                target.onReceive(($event0 == null ? null : ((com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs)$event0)));
            }

            if ($event0 instanceof com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs) {
                target.leaveCurrentChannel(($event0 == null ? null : ((com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs)$event0)));
            }
        }
    }

    @Override
    public void bindEvent(com.teldafen.mobile.meipai.webact.core.MPChannelRevenueCoreImpl target) {
        // compareAndSet makes binding happen once. A second call on a bound binder keeps the first
        // target and adds no more subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
