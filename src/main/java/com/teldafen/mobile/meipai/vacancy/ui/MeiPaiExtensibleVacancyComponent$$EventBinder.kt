/*
 * Routes chat-input switch events from RxBus to the component's onChatInputSwitch. bindEvent must
 * run first: it stores the target and subscribes, and projectEventConsume drops every event while
 * the invoke flag is false.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs

class `MeiPaiExtensibleVacancyComponent$$EventBinder` : EventProxy<MeiPaiExtensibleVacancyComponent>() {
    override fun projectEventConsume(event: Any) {
        if (!invoke.get()) return
        if (event is IChatEmotionClient_onChatInputSwitch_EventArgs) {
            (target as MeiPaiExtensibleVacancyComponent?)!!.onChatInputSwitch(event)

        }
    }


    override fun bindEvent(target: MeiPaiExtensibleVacancyComponent) {
        // Only the call that flips invoke from false to true subscribes, so repeated calls add no
        // duplicate subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onChatInputSwitch_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
