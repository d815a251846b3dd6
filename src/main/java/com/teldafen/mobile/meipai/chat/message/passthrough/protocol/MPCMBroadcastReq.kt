/*
 * Base for outgoing broadcast requests: subclasses give min and name(), max stays 5100 unless
 * overridden, and both reach the protocol as Uint32 through final getters.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough.protocol

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.protos.IEntProtocol
import com.yymobile.core.live.basedata.BaseNetDataUtil

import kotlin.NotImplementedError

abstract class MPCMBroadcastReq<T : MPCMBroadcastWrapperData>(val bean: T) : IEntProtocol {
    protected abstract val min: Int
    final override fun getMinType(): Uint32 = Uint32(min)
    protected open val max: Int = 5100
    final override fun getMaxType(): Uint32 = Uint32(max)

    private val gson = BaseNetDataUtil.getMGson()

    abstract fun name(): String

    override fun toString(): String = "${name()}: req = $bean"

    override fun toString(bs: ByteString) {
        // The whole bean is serialized by Gson and pushed as the packet's only string, replacing
        // the bytes held by bs.
        bs.bytes = Pack().also{
            it.push(gson.toJson(bean))
        }.toBytes()
    }

    @Suppress("UNUSED_PARAMETER")
    @Throws(NotImplementedError::class)
    override fun unString(bs: ByteString?) {
        TODO("Not support unString")
    }
}
