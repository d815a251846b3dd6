/*
 * Decodes an enter broadcast response by popping a JSON string from the packed bytes and parsing
 * it into wrapper data, then keeps both the full list and each entry's extInfo as the bean.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastRsp
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Unpack

class EnterBroadcastRsp : MPCMBroadcastRsp() {

    override val min: Int = 1099

    var list = listOf<MPEnterBroadcastRspData>()

    override fun unString(bs: ByteString) {
        val unpack = Unpack(bs.bytes)
        val originJson = unpack.popString()
        try {
            val rspData = gson.fromJson(originJson, MPEnterBroadcastRspWrapperData::class.java)
            list = rspData.list
            bean = list.map { it.extInfo }
        } catch (e: Exception) {
            MLog.error("MPCMBroadcastMgr", "originJson = $originJson", e)
        }
    }

    override fun name(): String = "EnterRsp"

}
