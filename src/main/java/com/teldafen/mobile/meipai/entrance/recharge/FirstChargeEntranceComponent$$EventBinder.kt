/*
 * Connects a FirstChargeEntranceComponent to the RxBus stream of FirstChargeStatusRspEvent, so
 * each event reaching the shared consumer is handed to the component's onFirstChargeReceive.
 */
package com.teldafen.mobile.meipai.entrance.recharge

import com.teldafen.mobile.meipai.entrance.recharge.event.FirstChargeStatusRspEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

class `FirstChargeEntranceComponent$$EventBinder` : EventProxy<FirstChargeEntranceComponent>() {
    override fun bindEvent(target: FirstChargeEntranceComponent) {
        // The flag lets only the first bindEvent call register, so repeated binds add no second
        // subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            this.mSniperDisposableList.add(
                RxBus.getDefault().register(FirstChargeStatusRspEvent::class.java, true)
                    .subscribe(this.mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any) {
        // Once the flag is cleared, events still in flight are dropped.
        if (invoke.get()) {
            if (event is FirstChargeStatusRspEvent) {
                (target as FirstChargeEntranceComponent).onFirstChargeReceive(event)
            }
        }
    }
}
