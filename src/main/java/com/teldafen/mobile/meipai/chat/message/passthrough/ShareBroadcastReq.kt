/*
 * Sends an MPShareBroadcastReqData bean as one JSON request with min type 1046 and the inherited
 * max type.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq

class ShareBroadcastReq(bean: MPShareBroadcastReqData): MPCMBroadcastReq<MPShareBroadcastReqData>(bean) {
    override val min: Int = 1046

    override fun name(): String = "ShareReq"
}
