/*
 * Decodes the min-type 1045 reply into a one-element list of MPCMBroadcastData kept in bean, the
 * same way the share reply does.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastRsp
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Unpack

/**
 * 订阅房间所有广播消息请求返回
 */
class SubscribeBroadcastRsp: MPCMBroadcastRsp() {
    override val min: Int = 1045

    override fun unString(bs: ByteString) {
        with(Unpack(bs.bytes)) {
            try {
                // The popped string is read as MPSubscribeBroadcastRspData and its extInfo text is
                // parsed again; a malformed payload is only logged, leaving bean as it was.
                bean = listOf(gson.fromJson(gson.fromJson(popString(), MPSubscribeBroadcastRspData::class.java).extInfo, MPCMBroadcastData::class.java))
            } catch (e: Exception) {
                MLog.error("MPCMPassThrough", e)
            }
        }
    }

    override fun name(): String = "SubscribeRsp"
}
