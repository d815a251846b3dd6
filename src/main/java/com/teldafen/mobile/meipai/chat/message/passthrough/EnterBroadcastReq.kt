/*
 * Wraps enter-request broadcast data in a broadcast request tagged with min 1098 and name
 * EnterReq.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq

class EnterBroadcastReq(bean: MPEnterBroadcastReqData) : MPCMBroadcastReq<MPEnterBroadcastReqData>(bean) {

    override val min: Int = 1098

    override fun name(): String = "EnterReq"

}
