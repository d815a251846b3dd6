/*
 * Base for incoming broadcast replies: subclasses give min, name() and unString, which fills bean
 * using the shared Gson; max stays 5100 unless overridden.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough.protocol

import com.google.gson.Gson
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.protos.IEntProtocol
import com.yymobile.core.live.basedata.BaseNetDataUtil

import kotlin.NotImplementedError

abstract class MPCMBroadcastRsp : IEntProtocol {
    protected abstract val min: Int
    final override fun getMinType(): Uint32 = Uint32(min)
    protected open val max: Int = 5100
    final override fun getMaxType(): Uint32 = Uint32(max)
    protected val gson: Gson = BaseNetDataUtil.getMGson()

    /**
     * Starts empty and only a subclass's unString replaces it, so a reply that failed to decode
     * still reads as an empty list.
     */
    var bean: List<MPCMBroadcastData> = emptyList()

    abstract fun name(): String

    override fun toString(): String = "${name()}: rsp = $bean"

    abstract override fun unString(bs: ByteString)

    @Suppress("UNUSED_PARAMETER")
    @Throws(NotImplementedError::class)
    override fun toString(bs: ByteString?) {
        TODO("Not support toString")
    }
}
