/*
 * Connects MeiPaiChatEmotionComponent to the chat-input switch event. bindEvent stores the target
 * and subscribes once through RxBus. projectEventConsume forwards each matching event to
 * showChatInput while the binder is bound.
 */
package com.teldafen.mobile.meipai.chat.ui

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs

class `MeiPaiChatEmotionComponent$$EventBinder` : EventProxy<MeiPaiChatEmotionComponent>() {

    override fun bindEvent(target: MeiPaiChatEmotionComponent) {
        // compareAndSet makes repeated bindEvent calls register with RxBus only once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(IChatEmotionClient_onChatInputSwitch_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events that arrive while unbound are ignored.
        if (invoke.get()) {
            if (event is IChatEmotionClient_onChatInputSwitch_EventArgs) {
                // Events of any other type reaching the shared consumer are dropped.
                target.showChatInput(event)
            }
        }
    }
}
