/*
 * Connects join-channel-success events from the RxBus to a MeiPaiPublicChatNoticeCreator.
 * bindEvent stores the target and subscribes, and projectEventConsume forwards each matching event
 * to it while the bound flag is set.
 */
package com.teldafen.mobile.meipai.chat.model.source

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs

class `MeiPaiPublicChatNoticeCreator$$EventBinder` : EventProxy<MeiPaiPublicChatNoticeCreator>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            if (event == null) {
                return
            }
            if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
                (target as MeiPaiPublicChatNoticeCreator).onJoinChannelSuccess(
                    event
                )
            }
        }
    }

    override fun bindEvent(target: MeiPaiPublicChatNoticeCreator) {
        // compareAndSet lets only the first call register, so repeated binds while the flag stays
        // set add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
        }
    }
}
