/*
 * Routes EventStartPKOverCountdown events from RxBus to a PKCountDownOverTimerDelegate. bindEvent
 * records the target and subscribes once, and projectEventConsume passes on matching events only
 * while the invoke flag is set.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import com.teldafen.mobile.meipai.pk.event.EventStartPKOverCountdown;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class PKCountDownOverTimerDelegate$$EventBinder extends EventProxy<PKCountDownOverTimerDelegate> {
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof EventStartPKOverCountdown) {
                target.onEventStartPKOverCountdown((EventStartPKOverCountdown) event);
            }
        }
    }
    public void bindEvent(PKCountDownOverTimerDelegate PKCountDownOverTimerDelegate) {
        // While invoke is already true, this call does nothing, so repeated binds add no second
        // subscription.
        if (invoke.compareAndSet(false, true)) {
            target = PKCountDownOverTimerDelegate;

            mSniperDisposableList.add(RxBus.getDefault().register(EventStartPKOverCountdown.class, true, true)
            .subscribe(mProjectConsumer));
        }
    }
}
