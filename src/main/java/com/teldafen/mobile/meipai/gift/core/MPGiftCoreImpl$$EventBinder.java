/*
 * Passes each IEntClient_onReceive_EventArgs from RxBus to the bound MPGiftCoreImpl. bindEvent
 * must run first: it stores the target and subscribes mProjectConsumer.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;

/**
 * Routes received protocol messages on RxBus to MPGiftCoreImpl.onReceive.
 */
public class MPGiftCoreImpl$$EventBinder extends EventProxy<MPGiftCoreImpl> {

    @SuppressWarnings({"unused", "unchecked"})
    public void projectEventConsume(Object pEvent) {
        // Events that arrive before bindEvent sets invoke are dropped.
        if (!invoke.get()) {
            return;
        }
        // Any other event type is ignored.
        if (pEvent instanceof IEntClient_onReceive_EventArgs) {
            ((MPGiftCoreImpl) target).onReceive((IEntClient_onReceive_EventArgs) pEvent);
        }
    }

    @Override
    public void bindEvent(MPGiftCoreImpl target) {
        // Only the first bind subscribes; repeated binds add nothing.
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before subscribing, so the first delivered event already finds
            // it set.
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onReceive_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }
}
