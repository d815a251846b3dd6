/*
 * Subscribes a WeeklistEntranceComponent to WeeklistEntranceData on RxBus and forwards each such
 * event to its onWeeklistReceive. The invoke flag makes binding happen only once and also gates
 * delivery, and the subscription is kept in mSniperDisposableList.
 */
package com.teldafen.mobile.meipai.entrance.weeklist

import com.teldafen.mobile.meipai.entrance.weeklist.event.WeeklistEntranceData
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

open class `WeeklistEntranceComponent$$EventBinder` : EventProxy<WeeklistEntranceComponent>() {

    override fun bindEvent(target: WeeklistEntranceComponent?) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register<WeeklistEntranceData>(WeeklistEntranceData::class.java, true).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any?) {
        if (invoke.get() && event is WeeklistEntranceData) {
            target!!.onWeeklistReceive(event)
        }
    }
}
