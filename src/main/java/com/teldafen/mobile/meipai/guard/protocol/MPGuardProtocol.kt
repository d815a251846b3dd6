/*
 * Defines the guard feature's wire messages. Request classes are filled through their public
 * fields and then encoded by toString(ByteString). Reply and broadcast classes decode a received
 * body in unString, reading fields in a fixed order, and their fields are meaningful only after
 * that has run. registerProtocols lists every message class with ProtosMapper. The private
 * unmarshalMapList reads the lists of guard maps for the two replies that carry one.
 */
package com.teldafen.mobile.meipai.guard.protocol

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

/**
 * 美拍守护协议。All messages share MSG_MAX_TYPE_MP_GUARD and differ by min type. Every reply starts
 * with its result; guard data travel as string maps (keys as read by the data classes), lists as a uint32
 * count followed by the maps.
 */
object MPGuardProtocol {

    val MSG_MAX_TYPE_MP_GUARD = Uint32(8886)

    /**
     * Requests and their replies take consecutive numbers (1/2, 3/4, 6/7, 10/11), while 5, 8, 9
     * and 12 belong to classes that are only decoded.
     */
    object MsgMinType {
        val QUERY_MP_GUARD_CONF_REQ = Uint32(1) // 查询普通守护和尊享守护配置项
        val QUERY_MP_GUARD_CONF_RSP = Uint32(2)
        val USER_BUY_MP_GUARD_REQ = Uint32(3) // 用户购买守护
        val USER_BUY_MP_GUARD_RSP = Uint32(4)
        val NOTIFY_USER_BUY_MP_GUARD = Uint32(5) // 用户为主播购买守护的广播
        val QUERY_USER_GUARD_INFO_REQ = Uint32(6) // 查询自己在主播的守护信息
        val QUERY_USER_GUARD_INFO_RSP = Uint32(7)
        val NOTIFY_MP_TOP_GUARD_CHANGE = Uint32(8) // 麦上守护变更
        val NOTIFY_MP_ENTER_GUARD_INFO = Uint32(9) // 守护进场
        val QUERY_GUARD_INFO_LIST_REQ = Uint32(10) // 查询守护列表
        val QUERY_GUARD_INFO_LIST_RSP = Uint32(11)
        val NOTIFY_MP_GUARD_GIFT_EGG_INFO = Uint32(12) // 礼物掉落通知
    }

    /**
     * All twelve message classes go into one call, so a new message class needs an entry here as
     * well as a min type above.
     */
    fun registerProtocols() {
        ProtosMapper.add(
                PQueryMPGuardConfReqMob::class.java,
                PQueryMPGuardConfRspMob::class.java,
                PUserBuyMPGuardReqMob::class.java,
                PUserBuyMPGuardRspMob::class.java,
                PNotifyUserBuyGuardMob::class.java,
                PQueryUserGuardInfoMob::class.java,
                PQueryUserGuardInfoRspMob::class.java,
                PNotifyTopGuardInfoMob::class.java,
                PNotifyEnterGuardInfoMob::class.java,
                PQueryGuardInfoListReqMob::class.java,
                PQueryGuardInfoListRspMob::class.java,
                PNotifyGuardGiftEggInfoMob::class.java)
    }

    /**
     * Reads a uint32 count, then that many string-to-string maps, and appends each one to list in
     * wire order without clearing it. Each reply starts with an empty list, so count 2 followed by
     * two maps gives a list of size 2, and count 0 leaves it empty.
     */
    private fun unmarshalMapList(up: Unpack, list: MutableList<Map<String, String>>) {
        val count = up.popUint32().toInt()
        for (i in 0 until count) {
            // A fresh map is used per entry because the list keeps a reference to each map it is
            // given.
            val map = HashMap<String, String>()
            UnmarshalContainer.unmarshalMapStringString(up, map)
            list.add(map)
        }
    }

    // 查询守护配置
    class PQueryMPGuardConfReqMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_MP_GUARD_CONF_REQ) {
        /**
         * The whole request body is this map, so callers put any options in it before encoding.
         */
        val extendInfo: MutableMap<String, String> = HashMap()

        override fun toString(bs: ByteString?) {
            val pack = Pack()
            MarshalContainer.marshalMapStringString(pack, extendInfo)
            // bs must be non-null, because the !! throws before anything is assigned; the packed
            // bytes then become the buffer's content.
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String = "PQueryMPGuardConfReqMob()"
    }

    // result, guardConfList（[0] 普通守护，[1] 尊贵守护）, extendInfo
    class PQueryMPGuardConfRspMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_MP_GUARD_CONF_RSP) {
        var result = Uint32(0)
        val guardConfList: MutableList<Map<String, String>> = ArrayList()
        val extendInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            // Each pop reads from where the previous one stopped, so the reads below must follow
            // the wire order exactly.
            val up = Unpack(bs?.bytes)
            result = up.popUint32()
            // The list comes before the extend map on the wire, and swapping these two reads would
            // misparse both.
            unmarshalMapList(up, guardConfList)
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo)
        }

        override fun toString(): String = "PQueryMPGuardConfRspMob(result=$result, guardConfList=$guardConfList)"
    }

    // buyType（0 购买，1 续费）, anchorID, guardInfo（所购守护的配置及 otherUid、token）
    class PUserBuyMPGuardReqMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.USER_BUY_MP_GUARD_REQ) {
        var buyType = Uint32(0)
        var anchorID = Uint32(0)
        val guardInfo: MutableMap<String, String> = HashMap()

        override fun toString(bs: ByteString?) {
            val pack = Pack()
            // The wire order is buyType, anchorID and then the guardInfo map.
            pack.push(buyType)
            pack.push(anchorID)
            MarshalContainer.marshalMapStringString(pack, guardInfo)
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String = "PUserBuyMPGuardReqMob(buyType=$buyType, anchorID=$anchorID)"
    }

    class PUserBuyMPGuardRspMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.USER_BUY_MP_GUARD_RSP) {
        var result = Uint32(0)
        var buyType = Uint32(0)
        var anchorID = Uint32(0)
        val guardInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            val up = Unpack(bs?.bytes)
            // The reply carries the same three fields as the request, after result and in the same
            // order.
            result = up.popUint32()
            buyType = up.popUint32()
            anchorID = up.popUint32()
            UnmarshalContainer.unmarshalMapStringString(up, guardInfo)
        }

        override fun toString(): String = "PUserBuyMPGuardRspMob(result=$result, buyType=$buyType, anchorID=$anchorID, guardInfo=$guardInfo)"
    }

    class PNotifyUserBuyGuardMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.NOTIFY_USER_BUY_MP_GUARD) {
        val userGuardInfo: MutableMap<String, String> = HashMap()

        /**
         * Broadcasts have no result field, and the whole body is one string map.
         */
        override fun unString(bs: ByteString?) {
            UnmarshalContainer.unmarshalMapStringString(Unpack(bs?.bytes), userGuardInfo)
        }

        override fun toString(): String = "PNotifyUserBuyGuardMob(userGuardInfo=$userGuardInfo)"
    }

    class PQueryUserGuardInfoMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_USER_GUARD_INFO_REQ) {
        var anchorID = Uint32(0)

        override fun toString(bs: ByteString?) {
            val pack = Pack()
            // The body is the anchor id alone.
            pack.push(anchorID)
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String = "PQueryUserGuardInfoMob(anchorID=$anchorID)"
    }

    // result, flag（1 显示麦上守护）, userGuardInfo, topGuardInfo
    class PQueryUserGuardInfoRspMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_USER_GUARD_INFO_RSP) {
        var result = Uint32(0)
        var flag = Uint32(0)
        val userGuardInfo: MutableMap<String, String> = HashMap()
        val topGuardInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            val up = Unpack(bs?.bytes)
            result = up.popUint32()
            flag = up.popUint32()
            // The user's own guard map is read before the top guard map, and both follow result
            // and flag.
            UnmarshalContainer.unmarshalMapStringString(up, userGuardInfo)
            UnmarshalContainer.unmarshalMapStringString(up, topGuardInfo)
        }

        override fun toString(): String = "PQueryUserGuardInfoRspMob(result=$result, flag=$flag, userGuardInfo=$userGuardInfo, topGuardInfo=$topGuardInfo)"
    }

    class PNotifyTopGuardInfoMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.NOTIFY_MP_TOP_GUARD_CHANGE) {
        val topGuardInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            UnmarshalContainer.unmarshalMapStringString(Unpack(bs?.bytes), topGuardInfo)
        }

        override fun toString(): String = "PNotifyTopGuardInfoMob(topGuardInfo=$topGuardInfo)"
    }

    class PNotifyEnterGuardInfoMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.NOTIFY_MP_ENTER_GUARD_INFO) {
        val guardInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            UnmarshalContainer.unmarshalMapStringString(Unpack(bs?.bytes), guardInfo)
        }

        override fun toString(): String = "PNotifyEnterGuardInfoMob(guardInfo=$guardInfo)"
    }

    class PQueryGuardInfoListReqMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_GUARD_INFO_LIST_REQ) {
        var anchorID = Uint32(0)
        var offset = Uint32(0)
        var limit = Uint32(0)

        /**
         * The fields go on the wire as anchorID, offset and limit, exactly as set and with no
         * check here; each defaults to 0.
         */
        override fun toString(bs: ByteString?) {
            val pack = Pack()
            pack.push(anchorID)
            pack.push(offset)
            pack.push(limit)
            bs!!.bytes = pack.toBytes()
        }

        override fun toString(): String = "PQueryGuardInfoListReqMob(anchorID=$anchorID, offset=$offset, limit=$limit)"
    }

    // result, count（守护总数）, guardInfoList, userGuardInfo（自己的守护信息）
    class PQueryGuardInfoListRspMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.QUERY_GUARD_INFO_LIST_RSP) {
        var result = Uint32(0)
        var count = Uint32(0)
        val guardInfoList: MutableList<Map<String, String>> = ArrayList()
        val userGuardInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            val up = Unpack(bs?.bytes)
            result = up.popUint32()
            // count is read before the list, and it may exceed guardInfoList.size when the list
            // holds one page of the whole.
            count = up.popUint32()
            unmarshalMapList(up, guardInfoList)
            // The viewer's own guard map follows the list and is read even when the list is empty.
            UnmarshalContainer.unmarshalMapStringString(up, userGuardInfo)
        }

        override fun toString(): String = "PQueryGuardInfoListRspMob(result=$result, count=$count, guardInfoList=$guardInfoList, userGuardInfo=$userGuardInfo)"
    }

    class PNotifyGuardGiftEggInfoMob : EntProtocolAdapter(MSG_MAX_TYPE_MP_GUARD, MsgMinType.NOTIFY_MP_GUARD_GIFT_EGG_INFO) {
        val eggInfo: MutableMap<String, String> = HashMap()

        override fun unString(bs: ByteString?) {
            // This has the same single-map body as the other broadcasts.
            UnmarshalContainer.unmarshalMapStringString(Unpack(bs?.bytes), eggInfo)
        }

        override fun toString(): String = "PNotifyGuardGiftEggInfoMob(eggInfo=$eggInfo)"
    }
}
