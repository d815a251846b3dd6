/*
 * Turns chat events from the event bus into public chat messages. Session text updates are rebuilt
 * as MeiPaiChannelMessage, and updates from the logged-in user are skipped. Append events pass
 * their message through unchanged. Binding creates one binder and reuses it. Unbinding keeps the
 * binder, so a later bind can use it again.
 */
package com.teldafen.mobile.meipai.chat.model.source

import com.teldafen.mobile.meipai.chat.message.MeiPaiChannelMessage
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAppendChannelMsg_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs
import com.yy.mobile.util.log.MLog
import com.yy.android.sniper.api.event.EventBinder

class MeiPaiPublicChatEventReceiver : PublicChatSource() {

    /**
     * Created on the first onEventBind and kept afterwards.
     */
    private var mMeiPaiPublicChatEventReceiverSniperEventBinder: EventBinder<MeiPaiPublicChatEventReceiver>? = null

    @BusEvent
    fun updateCurrentChannelMessage(busEventArgs: IChannelLinkClient_updateCurrentChannelMessage_EventArgs) {
        val sessOnText = busEventArgs.etSessOnText
        // The own-uid check runs only while logged in; when logged out, every session text is
        // appended whatever its uid.
        if (LoginUtil.isLogined()){
            if (sessOnText.uid == LoginUtil.getUid()){
                // 跳过自己发送的消息
                return
            }
        }
        // Text without the "[MP]" prefix is only logged as an error and is still appended.
        if (!sessOnText.text.startsWith("[MP]")) {
            MLog.error(TAG, "wtf! why the message = ${sessOnText.text}")
        }
        // Only uid, subSid (as sid), nickname and text are copied from the session text.
        val message =
            MeiPaiChannelMessage()
        message.uid = sessOnText.uid
        message.sid = sessOnText.subSid
        message.nickname = sessOnText.nickname
        message.text = sessOnText.text
        appendChannelMessage(message)
    }

    @BusEvent
    fun onAppendChannelMsg(busEventArgs: IChannelLinkClient_onAppendChannelMsg_EventArgs) {
        // The message is passed on as it is, with no check on its sender.
        appendChannelMessage(busEventArgs.message)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mMeiPaiPublicChatEventReceiverSniperEventBinder == null) {
            mMeiPaiPublicChatEventReceiverSniperEventBinder = `MeiPaiPublicChatEventReceiver$$EventBinder`()
        }
        mMeiPaiPublicChatEventReceiverSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mMeiPaiPublicChatEventReceiverSniperEventBinder?.unBindEvent()
    }

    companion object {
        private const val TAG = "MPPublicChatReceiver"
    }
}
