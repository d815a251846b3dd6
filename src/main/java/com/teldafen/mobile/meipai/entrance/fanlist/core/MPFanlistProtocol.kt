/*
 * Defines the wire classes for the diamond-count query, its reply and its push, all under max type
 * 8884. Each message body is a single packed string holding JSON. The request builds it in
 * toString(ByteString), and the reply and push parse it in unString with opt getters, so missing
 * keys fall back to 0 or empty strings. registerProtocols adds the three classes to ProtosMapper
 * and is called from the core's init.
 */
package com.teldafen.mobile.meipai.entrance.fanlist.core

import com.yy.mobile.util.StringUtils
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

import org.json.JSONObject

/**
 * 主播钻石数（粉丝榜入口）协议。Same max type and JSON-string body as the hour list
 * (MPHourlistProtocol); only the min types differ.
 */
class MPFanlistProtocol {

    companion object {
        fun registerProtocols() {
            ProtosMapper.add(
                    PDiamondCountReqMob::class.java,
                    PDiamondCountRspMob::class.java,
                    PDiamondCountBC::class.java)
        }
    }

    object MsgMaxType {
        val MSG_MAX_TYPE_MEIPAI_ANCHORRANK = Uint32(8884)
    }

    object MsgMinType {
        //主播钻石数请求-mob
        val DIAMOND_REQ_MEIPAI = Uint32(1001)
        //主播钻石数回包-mob
        val DIAMOND_RSP_MEIPAI = Uint32(1002)
        //主播钻石数推送
        val DIAMOND_BC_MEIPAI = Uint32(1006)
    }

    //主播钻石数请求-mob
    class PDiamondCountReqMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.DIAMOND_REQ_MEIPAI) {

        /**
         * Sent as a long JSON number under "anchorUid", not as a 32-bit field.
         */
        var uid = Uint32(0) // 主播uid
        var liveId = "" // 直播id
        var version = "" // 版本号

        /**
         * The body is one packed JSON string {anchorUid, liveId, version}.
         */
        override fun toString(bs: ByteString?) {
            val jsonObj = JSONObject()
            jsonObj.put("anchorUid", uid.longValue())
            jsonObj.put("liveId", liveId)
            jsonObj.put("version", version)
            val pack = Pack()
            pack.push(jsonObj.toString())
            // bs must not be null; the !! throws otherwise.
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String {
            return "PDiamondCountReqMob(uid=$uid, liveId=$liveId, version=$version)"
        }
    }

    //主播钻石数回包-mob：{code, message, data:{count, url}}
    class PDiamondCountRspMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.DIAMOND_RSP_MEIPAI) {
        var code = 0
        /**
         * Read from the JSON key "message".
         */
        var msg = ""
        var count = 0L
        var url = ""

        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            // An empty or null string leaves every field at its default, including code 0.
            val result: String? = unpack.popString()
            if (!StringUtils.isEmpty(result)) {
                val jobj = JSONObject(result)
                // optInt gives 0 when "code" is missing.
                code = jobj.optInt("code")
                msg = jobj.optString("message")
                // With no "data" object, count stays 0 and url stays empty.
                jobj.optJSONObject("data")?.let {
                    count = it.optLong("count")
                    url = it.optString("url")
                }
            }
        }

        override fun toString(): String {
            return "PDiamondCountRspMob(code='$code' msg='$msg' count=$count url='$url')"
        }
    }

    //主播钻石数推送：{code, message, anchorUid, count, url}
    class PDiamondCountBC : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.DIAMOND_BC_MEIPAI) {
        var code = 0
        var msg = ""
        var anchorUid = 0L
        var count = 0L
        var url = ""

        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            val result: String? = unpack.popString()
            if (!StringUtils.isEmpty(result)) {
                val jobj = JSONObject(result)
                code = jobj.optInt("code")
                msg = jobj.optString("message")
                // A missing anchorUid reads as 0, which MPFanlistCoreImpl treats as the current
                // anchor.
                anchorUid = jobj.optLong("anchorUid")
                count = jobj.optLong("count")
                url = jobj.optString("url")
            }
        }

        override fun toString(): String {
            return "PDiamondCountBC(code=$code, msg='$msg', anchorUid=$anchorUid, count=$count, url='$url')"
        }
    }
}
