/*
 * Relays three bus event types to the guard core's handlers while bound. bindEvent stores the
 * target and subscribes one shared consumer to the leave-channel, receive and error events, and
 * every such event is routed through projectEventConsume, which checks its type and calls the
 * matching handler.
 */
package com.teldafen.mobile.meipai.guard.protocol

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onError_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs

/**
 * Forwards bus events to the @BusEvent handlers of MPGuardCoreImpl.
 */
open class `MPGuardCoreImpl$$EventBinder` : EventProxy<MPGuardCoreImpl>() {
    override fun projectEventConsume(event: Any) {
        // Events are dropped while the invoke flag is false, so nothing reaches the target before
        // binding.
        if (invoke.get()) {
            if (event is IChannelLinkClient_leaveCurrentChannel_EventArgs) {
                (target as MPGuardCoreImpl).onLeaveCurrentChannel(event)
            }
            if (event is IEntClient_onReceive_EventArgs) {
                (target as MPGuardCoreImpl).onGuardReceive(event)
            }
            if (event is IEntClient_onError_EventArgs) {
                (target as MPGuardCoreImpl).onGuardError(event)
            }
        }
    }

    override fun bindEvent(target: MPGuardCoreImpl) {
        // compareAndSet turns a second bind into a no-op while already bound, so the three
        // subscriptions are never added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onReceive_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onError_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
