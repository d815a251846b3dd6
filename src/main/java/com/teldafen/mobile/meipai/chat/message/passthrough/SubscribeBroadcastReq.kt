/*
 * Sends an MPSubscribeBroadcastReqData bean as one JSON request with min type 1044 and the base
 * class max type.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq

/**
 * 订阅房间所有广播消息
 */
class SubscribeBroadcastReq(bean: MPSubscribeBroadcastReqData): MPCMBroadcastReq<MPSubscribeBroadcastReqData>(bean) {
    override val min: Int = 1044

    override fun name(): String = "SubscribeReq"
}
