/*
 * Defines the wire format for a first-charge status query: a request carrying a user id and a
 * string map, and a response carrying a code, message, status, picture, link, map, timestamp and
 * weight. Both messages share one max type and are told apart by their min type. The request
 * writes itself into a ByteString supplied by the caller, and the response reads its fields back
 * out of one. registerProtocols passes the request and response classes together to
 * ProtosMapper.add, so it must run before the pair is used.
 */
package com.teldafen.mobile.meipai.entrance.recharge.core

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

class MPFirstChargeProtocol {

    /*
       消息类型范围
     */
    object MsgMaxType {

        val MSG_MAX_TYPE_MEIPAI_GIFRPACKS: Uint32 = Uint32(0x22B3)
    }

    object MsgMinType {
        val GIFRPACKS_REQ_MEIPAI: Uint32 = Uint32(0x0001)
        val GIFRPACKS_RSP_MEIPAI: Uint32 = Uint32(0x0002)
    }

    class PFirstChargeStatusReqMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS, MsgMinType.GIFRPACKS_REQ_MEIPAI) {
        var uid: Uint32 = Uint32(0)  // 用户id
        var extendInfo: MutableMap<String, String> = linkedMapOf()  // 扩展字段

        override fun toString(bs: ByteString?) {
            val pack = Pack()
            // Fields are pushed in declaration order, uid first and then extendInfo, so a receiver
            // that reads them in any other order would get misaligned values.
            pack.push(uid)
            MarshalContainer.marshalMapStringString(pack, extendInfo)
            // A null target buffer throws NullPointerException instead of silently dropping the
            // encoded bytes.
            bs?.setBytes(pack.toBytes()) ?: throw NullPointerException()
        }

        override fun toString(): String {
            return "PFirstChargeStatusReqMob(uid=$uid, extendInfo=$extendInfo)"
        }

    }

    class PFirstChargeStatusRspMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS, MsgMinType.GIFRPACKS_RSP_MEIPAI) {
        var code: Uint32 = Uint32(0)
        var msg: String = ""   //  错误信息
        var status: Uint32 = Uint32(0)
        var pic: String = ""    //   图片链接
        var url: String = ""    //   跳转链接
        var extendInfo: Map<String, String> = linkedMapOf()   //  扩展字段
        var timestamp: Uint32 = Uint32(0)   //   返回的时间戳
        var weight: Uint32 = Uint32(0)



        /**
         * Fields are popped in exactly the order the peer wrote them, so reordering or removing
         * any pop shifts every field after it.
         */
        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            code = unpack.popUint32()
            msg = unpack.popString()
            status = unpack.popUint32()
            pic = unpack.popString()
            url = unpack.popString()
            // The existing extendInfo instance is passed to the unmarshaller rather than being
            // replaced by a returned value.
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo)
            timestamp = unpack.popUint32()
            weight = unpack.popUint32()
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("PFirstChargeStatusRspMob(code='").append(code).append("' msg='")
                    .append(msg).append("' ").append("status='").append(status).append("' pic='").append(pic).append("' url='").append(url).append("' extendInfo=").append(extendInfo).append(") timestamp='").append(timestamp).append("' weight='").append(weight).append('\'')
            return sb.toString()
        }
    }

    companion object {
        fun registerProtocols() {
            ProtosMapper.add(PFirstChargeStatusReqMob::class.java, PFirstChargeStatusRspMob::class.java)
        }
    }


}
