/*
 * Routes three bus event types (top guard change, egg info and guard expire tip) to the matching
 * handlers on a MeiPaiProgramInfoViewModel. bindEvent registers the subscriptions once per binder,
 * and projectEventConsume dispatches each event by its runtime type while the bound flag is set.
 */
package com.teldafen.mobile.meipai.program.view_model

import com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardExpireTipEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPTopGuardChangeEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus

public class `MeiPaiProgramInfoViewModel$$EventBinder` : EventProxy<MeiPaiProgramInfoViewModel>() {

    public override fun projectEventConsume(event: Any?) {
        // Events are dispatched only while invoke is true, which bindEvent sets.
        if (invoke.get()) {
            // These are separate checks rather than else-if, so each event type is tested on its
            // own.
            if (event is MPTopGuardChangeEvent) {
                (target as MeiPaiProgramInfoViewModel).onTopGuardChange(event as MPTopGuardChangeEvent)
            }
            if (event is MPEggInfo) {
                (target as MeiPaiProgramInfoViewModel).onMPEggInfo(event as MPEggInfo)
            }
            if (event is MPGuardExpireTipEvent) {
                (target as MeiPaiProgramInfoViewModel).onExpireTipEvent(event as MPGuardExpireTipEvent)
            }
        }
    }

    public override fun bindEvent(target: MeiPaiProgramInfoViewModel) {
        // compareAndSet lets only the first call store the target and register the subscriptions;
        // later calls leave the existing subscriptions as they are.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register<MPTopGuardChangeEvent>(MPTopGuardChangeEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register<MPEggInfo>(MPEggInfo::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register<MPGuardExpireTipEvent>(MPGuardExpireTipEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
