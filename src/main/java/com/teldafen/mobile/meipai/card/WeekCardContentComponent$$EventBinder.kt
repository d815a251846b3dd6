/*
 * Forwards each BalancesEvent posted on RxBus to the bound WeekCardContentComponent's
 * getAccountMoney, but only while the invoke flag is set.
 */
package com.teldafen.mobile.meipai.card

import com.teldafen.mobile.meipai.pay.event.BalancesEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

class `WeekCardContentComponent$$EventBinder` : EventProxy<WeekCardContentComponent>() {
    override fun projectEventConsume(any: Any?) {
        if(invoke.get() && any is BalancesEvent){
            (target as WeekCardContentComponent).getAccountMoney(any)
        }
    }
    override fun bindEvent(target: WeekCardContentComponent) {
        // compareAndSet lets only the first call store the target and subscribe, so repeated binds
        // add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(BalancesEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
