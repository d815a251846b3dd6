/*
 * Defines the weeklist entrance request and reply messages. Each carries a single JSON string
 * packed into the protocol body. Both use the same max type and differ only in min type.
 * registerProtocols pairs the two classes in ProtosMapper so replies can be decoded. The request
 * writes uid and ver as the JSON keys anchorUid and version. The reply reads code, message and a
 * nested data object into WeeklistEntranceData.
 */
package com.teldafen.mobile.meipai.entrance.weeklist.core

import com.teldafen.mobile.meipai.entrance.weeklist.event.WeeklistEntranceData
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

import org.json.JSONObject

class MPWeeklistProtocol {
    companion object {
        val TAG = "MPWeeklistProtocol"

        fun registerProtocols() {
            ProtosMapper.add(
                PWeeklistEntranceReqMob::class.java,
                PWeeklistEntranceRspMob::class.java
            )
        }
    }

    object MsgMaxType {
        val MSG_MAX_TYPE_MEIPAI_WEEKLIST = Uint32(0x22b4)
    }

    object MsgMinType {
        val WEEKLIST_REQ_MEIPAI = Uint32(0x05)
        val WEEKLIST_RSP_MEIPAI = Uint32(0x06)
    }

    class PWeeklistEntranceReqMob : EntProtocolAdapter(
        MsgMaxType.MSG_MAX_TYPE_MEIPAI_WEEKLIST, MsgMinType.WEEKLIST_REQ_MEIPAI
    ) {
        /**
         * If the caller never sets these, uid 0 and an empty ver are sent.
         */
        var uid: Uint32 = Uint32(0)
        var ver: String = ""

        /**
         * Builds the JSON object, pushes its text as one packed string and writes the bytes into
         * bs. For example, uid 123 and ver "7.1" produce {"anchorUid":123,"version":"7.1"}. A null
         * bs throws at the !! operator.
         */
        override fun toString(bs: ByteString?) {
            val jsonObject = JSONObject()
            jsonObject.put("anchorUid", uid.longValue())
            jsonObject.put("version", ver)
            val pack = Pack()
            pack.push(jsonObject.toString())
            bs!!.setBytes(pack.toBytes())
        }

        override fun toString(): String {
            return "PWeeklistEntranceReqMob(uid=$uid, ver=$ver)"
        }
    }

    class PWeeklistEntranceRspMob : EntProtocolAdapter(
        MsgMaxType.MSG_MAX_TYPE_MEIPAI_WEEKLIST, MsgMinType.WEEKLIST_RSP_MEIPAI
    ) {
        var code: Int = 0
        var msg: String = ""
        /**
         * This default of (0, 0, "", "", empty map) stays in place when the body is empty or
         * parsing fails.
         */
        var data: WeeklistEntranceData = WeeklistEntranceData(0, 0, "", "", emptyMap())

        override fun unString(bs: ByteString?) {
            val unpack = Unpack(bs?.bytes)
            val result = unpack.popString()
            // An empty popped string skips parsing, so code stays 0 with the default data.
            if (!StringUtils.isEmpty(result)) {
                try {
                    val jsonObject = JSONObject(result)
                    // optInt returns 0 when "code" is missing, and callers treat 0 as success.
                    code = jsonObject.optInt("code")
                    msg = jsonObject.optString("message")

                    // If data or presentTips is absent, the null object throws inside the try.
                    // code and msg then keep their parsed values while data stays at its default.
                    val dataObj = jsonObject.optJSONObject("data")
                    val switchs = dataObj.optInt("switch")
                    val orders = dataObj.optInt("order")
                    val img = dataObj.optString("entryImage")
                    val url = dataObj.optString("entryUrl")
                    val tipsObj = dataObj.optJSONObject("presentTips")

                    val tips = mutableMapOf<String, String>()
                    // Every presentTips value is stored through optString, so non-string values
                    // become their text form.
                    for (key in tipsObj.keys()) {
                        tips[key] = tipsObj.optString(key)
                    }
                    data = WeeklistEntranceData(switchs, orders, img, url, tips)

                } catch (t: Throwable) {
                    // Any Throwable is logged here and not rethrown, so decoding never fails
                    // outward.
                    MLog.error(TAG, "PWeeklistEntranceRspMob failed!!$t")
                }
            }
        }

        override fun toString(): String {
            return "PWeeklistEntranceReqMob(code='$code' msg='$msg' data='$data')"
        }
    }

}
