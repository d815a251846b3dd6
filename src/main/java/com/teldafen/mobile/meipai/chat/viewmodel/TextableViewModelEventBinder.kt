/*
 * Connects TextableViewModel to RxBus. bindEvent subscribes one shared consumer to both text-ban
 * event types and stores the target. projectEventConsume then sends each event to the handler that
 * matches its type.
 */
package com.teldafen.mobile.meipai.chat.viewmodel

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableText_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs

class `TextableViewModel$$EventBinder` : EventProxy<TextableViewModel>() {
    override fun bindEvent(target: TextableViewModel) {
        // The compareAndSet means registration happens at most once for each binder, even if
        // bindEvent is called again.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault()
                .register(
                    IChannelLinkClient_onDisableText_EventArgs::class.java,
                    true, true)
                .subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault()
                .register(
                    IChannelLinkClient_onForbiddenUserText_EventArgs::class.java,
                    true, true)
                .subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events are dropped unless invoke is true, which bindEvent sets.
        if (invoke.get()) {
            if (event is IChannelLinkClient_onDisableText_EventArgs) {
                target.onDisableText(event)
            }
            if (event is IChannelLinkClient_onForbiddenUserText_EventArgs) {
                target.onDisableTextBroadcast(event)
            }
        }
    }
}
