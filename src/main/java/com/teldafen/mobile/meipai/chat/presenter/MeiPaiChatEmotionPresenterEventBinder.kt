/*
 * Connects the presenter to RxBus by subscribing to the six event types its @BusEvent methods
 * handle. It forwards each delivered event to the matching method. bindEvent subscribes once,
 * guarded by the invoke flag, and records each subscription in mSniperDisposableList.
 * projectEventConsume drops events while invoke is false and otherwise dispatches by runtime type.
 */
package com.teldafen.mobile.meipai.chat.presenter

import com.duowan.mobile.entlive.events.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs
import com.teldafen.mobile.meipai.gift.core.event.GiftPackageEvent
import com.teldafen.mobile.meipai.gift.core.event.SendGiftResultEvent
import com.teldafen.mobile.meipai.gift.event.EventBarrageType
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatPluginSwitch_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs

class `MeiPaiChatEmotionPresenter$$EventBinder` : EventProxy<MeiPaiChatEmotionPresenter>() {
    override fun projectEventConsume(o: Any?) {
        // While the binder is not bound, events delivered to it are ignored.
        if(!invoke.get()){
           return
        }
        // The checks are independent ifs, so an object matching several types reaches every
        // matching handler. Both gift event types go to overloads of onReceiveGiftResult.
        if (o is EventBarrageType) {
            target.onBarrageTypeReceived(o)
        }
        if (o is SendGiftResultEvent) {
            target.onReceiveGiftResult(o)
        }
        if (o is GiftPackageEvent) {
            target.onReceiveGiftResult(o)
        }
        if (o is IChatEmotionClient_onChatPluginSwitch_EventArgs) {
            target.onChatPluginSwitch(o)
        }
        if (o is IChatEmotionClient_onShowChatInputBroadcast_EventArgs) {
            target.onShowChatInputBroadcast(o)
        }
        if (o is IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs) {
            target.onCurrentChatSendMessageFeedbackTips(o)
        }
    }

    override fun bindEvent(target: MeiPaiChatEmotionPresenter) {
        // A second bindEvent while already bound neither replaces the target nor adds
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(EventBarrageType::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(SendGiftResultEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(GiftPackageEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onChatPluginSwitch_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(IChatEmotionClient_onShowChatInputBroadcast_EventArgs::class.java, true).subscribe(mProjectConsumer))
            // This registration is the only one given a third argument. Its handler is the one the
            // presenter marks sync = true.
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
