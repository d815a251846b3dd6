/*
 * Connects a MeiPaiPublicChatEventReceiver to the RxBus. bindEvent subscribes the shared consumer
 * to both chat event types. projectEventConsume then sends each event to the receiver method that
 * matches its class.
 */
package com.teldafen.mobile.meipai.chat.model.source

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAppendChannelMsg_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs

class `MeiPaiPublicChatEventReceiver$$EventBinder` : EventProxy<MeiPaiPublicChatEventReceiver>() {

    override fun bindEvent(target: MeiPaiPublicChatEventReceiver) {
        // The flag goes from false to true only on the first call, so calling bindEvent again adds
        // no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target

            mSniperDisposableList.add(
                    RxBus.getDefault().register(IChannelLinkClient_updateCurrentChannelMessage_EventArgs::class.java, true)
                            .subscribe(mProjectConsumer)
            )
            mSniperDisposableList.add(
                    RxBus.getDefault().register(IChannelLinkClient_onAppendChannelMsg_EventArgs::class.java, true)
                            .subscribe(mProjectConsumer)
            )
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events that arrive while the flag is false are dropped. The two type checks are
        // independent, so each event reaches only the method for its own class.
        if (invoke.get()) {
            if (event is IChannelLinkClient_updateCurrentChannelMessage_EventArgs) {
                target.updateCurrentChannelMessage(event)
            }
            if (event is IChannelLinkClient_onAppendChannelMsg_EventArgs) {
                target.onAppendChannelMsg(event)
            }
        }
    }
}
