/*
 * Defines the messages for the anchor rank feature and registers their classes with ProtosMapper.
 * All four share one max type and differ only by min type. The request is serialized by building a
 * JSON object and pushing its text into a Pack. The response and both broadcasts pop one string
 * from an Unpack and parse it as JSON into public fields. Those fields keep their defaults when
 * the popped string is empty.
 */
package com.teldafen.mobile.meipai.entrance.hourlist.core

import com.yy.mobile.util.StringUtils
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

import org.json.JSONObject

class MPHourlistProtocol {

    //协议注册
    companion object {

        fun registerProtocols() {
            // One call hands over the request, the response and both broadcast classes together.
            ProtosMapper.add(
                    PAnchorRankReqMob::class.java,
                    PAnchorRankRspMob::class.java,
                    PAnchorRankBC::class.java,
                    PAnchorRankSwitchBC::class.java)
        }
    }

    object MsgMaxType {
        val MSG_MAX_TYPE_MEIPAI_ANCHORRANK = Uint32(8884)
    }

    object MsgMinType {
        //花粉日榜请求协议-mob
        val RANK_REQ_MEIPAI = Uint32(1003)
        //花粉日榜回包协议-mob
        val RANK_RSP_MEIPAI = Uint32(1004)
        //花粉日榜显示状态推送
        val RANK_BC_SWITCH_MEIPAI = Uint32(1005)
        //花粉日榜信息推送
        val RANK_BC_MEIPAI = Uint32(1009)
    }


    //花粉日榜请求协议-mob
    class PAnchorRankReqMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.RANK_REQ_MEIPAI) {

        var uid = Uint32(0) // 主播uid
        var channelId = Uint32(0) // 频道id
        var version = "" // 版本号

        /**
         * Sends the uid under the key "anchorUid", not "uid". The non-null assertion throws if bs
         * is null.
         */
        override fun toString(bs: ByteString?) {
            val jsonObj = JSONObject()
            jsonObj.put("anchorUid", uid.longValue())
            jsonObj.put("channelId", channelId.longValue())
            jsonObj.put("version", version)
            val pack = Pack()
            pack.push(jsonObj.toString())
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String {
            return "PAnchorRankReqMob(uid=$uid, channelId=$channelId, version=$version)"
        }
    }

    //花粉日榜回包协议-mob
    class PAnchorRankRspMob : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.RANK_RSP_MEIPAI) {
        //结果码
        var code = 0
        //返回消息
        var msg = ""
        //data中的rank、show、rankSwitch
        var data: MutableMap<String, Int> = mutableMapOf()

        /**
         * If the popped string is null or empty, every field keeps its default: code 0, msg "",
         * and an empty data map. A non-empty string that is not valid JSON makes the JSONObject
         * constructor throw. Missing keys fall back to 0 from optInt and to "" from optString.
         */
        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            val result: String? = unpack.popString()

            if (!StringUtils.isEmpty(result)) {
                val jobj = JSONObject(result)
                code = jobj.optInt("code")
                msg = jobj.optString("message")

                // The data map is filled only when "data" is a JSON object. In that case all three
                // keys are always written, with 0 for any absent value. For example,
                // {"data":{"rank":5}} yields rank=5, show=0, rankSwitch=0.
                jobj.optJSONObject("data")?.let {
                    data["rank"] = it.optInt("rank")
                    data["show"] = it.optInt("show")
                    data["rankSwitch"] = it.optInt("rankSwitch")
                }
            }
        }

        override fun toString(): String {
            return "PDiamondCountRspMob(code='$code' msg='$msg' data=$data)"
        }
    }

    //花粉日榜信息推送
    class PAnchorRankBC : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.RANK_BC_MEIPAI) {
        //结果码
        var code = 0
        //返回消息
        var msg = ""
        //花粉日榜
        var rank = 0L
        //是否展示
        var rankSwitch = 0

        /**
         * Unlike the response, rank and rankSwitch are read from the top level of the JSON rather
         * than from a nested "data" object. The rank is read as a long.
         */
        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            val result: String? = unpack.popString()
            if (!StringUtils.isEmpty(result)) {
                val jobj = JSONObject(result)
                code = jobj.optInt("code")
                msg = jobj.optString("message")
                rank = jobj.optLong("rank")
                rankSwitch = jobj.optInt("rankSwitch")
            }
        }

        override fun toString(): String {
            return "PAnchorRankBC(code=$code, msg='$msg', rank=$rank, rankSwitch=$rankSwitch)"
        }
    }


    //花粉日榜显示状态推送
    class PAnchorRankSwitchBC : EntProtocolAdapter(MsgMaxType.MSG_MAX_TYPE_MEIPAI_ANCHORRANK, MsgMinType.RANK_BC_SWITCH_MEIPAI) {
        //结果码
        var code = 0
        //返回消息
        var msg = ""
        //是否展示
        var show = 0

        /**
         * Reads only the top-level "show" flag alongside code and message. Empty input leaves show
         * at 0.
         */
        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            val result: String? = unpack.popString()
            if (!StringUtils.isEmpty(result)) {
                val jobj = JSONObject(result)
                code = jobj.optInt("code")
                msg = jobj.optString("message")
                show = jobj.optInt("show")
            }
        }

        override fun toString(): String {
            return "PAnchorRankSwitchBC(code=$code, msg='$msg', show=$show)"
        }
    }
}
