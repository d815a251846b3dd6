/*
 * Turns an MPCMText into a channel message and dispatches it. toChannelMessage stores the current
 * login uid, the codec's serialized form and the bare text on a MeiPaiChannelMessage. sendToSelf
 * only appends the message to the local channel list. sendToAll does that first and then passes
 * both strings to the chat emotion core for sending.
 */
package com.teldafen.mobile.meipai.chat.codec

import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.chat.message.MeiPaiChannelMessage
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.channel.ChannelMessage

/**
 * Looked up once, when this file's top-level properties are first initialized, and reused by every
 * later call.
 */
private val channelLinkCore: IChannelLinkCore = ICoreManagerBase.getChannelLinkCore()

private val chatEmotionCore: IChatEmotionCore = ICoreManagerBase.getCore(IChatEmotionCore::class.java)

fun MPCMText.toChannelMessage(type: ChannelMessageType = ChannelMessageType.Message): ChannelMessage {
    return MeiPaiChannelMessage(type).apply {
        uid = LoginUtil.getUid()
        text = MeiPaiChannelMessageCodec.serialize(this@toChannelMessage)
        // Inside apply, a plain text would mean the message's own field, so the receiver label is
        // needed to read the MPCMText's text.
        pureText = this@toChannelMessage.text
    }
}

fun ChannelMessage.sendToSelf() {
    MLog.info("MPChatPresenter", "sendToSelf: $this")
    channelLinkCore.appendChannelMsg(this)
}

fun ChannelMessage.sendToAll() {
    sendToSelf()
    MLog.info("MPChatPresenter", "sendToAll: $this")
    val chatMsgInfo = IChatEmotionCore.ChatMsgInfo()
    chatMsgInfo.originMsg = pureText
    chatMsgInfo.msgToSend = text
    chatMsgInfo.shouldSend = true
    // The length is measured on the serialized text, not on the plain text kept in originMsg.
    chatMsgInfo.msgLength = chatMsgInfo.msgToSend.length
    chatMsgInfo.mIsDefaultChat = "1"
    chatEmotionCore.sendMessage(chatMsgInfo)
}
