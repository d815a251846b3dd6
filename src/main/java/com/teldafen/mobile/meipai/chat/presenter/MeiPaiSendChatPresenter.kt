package com.teldafen.mobile.meipai.chat.presenter

import android.content.Context

import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.buildChat
import com.teldafen.mobile.meipai.chat.codec.sendToAll
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState

/**
 * Sends one public chat line: the sender's nickname (with level and medals) and the content.
 * The line is shown locally at once and handed to the host's chat core; the server's refusals
 * come back later as feedback tips (IChannelLinkClient_onCurrentChatSendMessageFeedbackTips).
 */
class MeiPaiSendChatPresenter(private val context: Context) {

    /**
     * Not sealed: callers test single outcomes with non-exhaustive `when` statements.
     */
    abstract class Result(val errorReason: String?) {
        /** Shown locally and handed to the chat core. */
        object SendOK : Result(null) {
            override fun toString() = "SendOK"
        }

        /** Nothing was sent. */
        class SendFail(errorReason: String?) : Result(errorReason) {
            override fun toString() = "SendFail($errorReason)"
        }

        /** Shown locally only, because it could not go to the channel. */
        class SendToSelf(errorReason: String?) : Result(errorReason) {
            override fun toString() = "SendToSelf($errorReason)"
        }
    }

    /**
     * The callback runs once, on the main thread when the sender's info had to be fetched.
     */
    fun sendChatMessage(content: String, callback: (Result) -> Unit) {
        MLog.info(TAG, "sendChatMessage: content = $content")
        if (content.isBlank()) {
            callback(Result.SendFail("发送内容不能为空"))
            return
        }
        if (!LoginUtil.isLogined()) {
            callback(Result.SendFail("请先登录"))
            return
        }
        MPCMTextFactory.create {
            val result = try {
                val message = buildChat(content).toChannelMessage()
                if (ICoreManagerBase.getChannelLinkCore().channelState == ChannelState.In_Channel) {
                    message.sendToAll()
                    Result.SendOK
                } else {
                    message.sendToSelf()
                    Result.SendToSelf("当前不在直播间，消息未发出")
                }
            } catch (e: Exception) {
                MLog.error(TAG, "sendChatMessage failed", e)
                Result.SendFail(e.message)
            }
            callback(result)
        }
    }

    companion object {
        private const val TAG = "MeiPaiSendChatPresenter"
    }
}
