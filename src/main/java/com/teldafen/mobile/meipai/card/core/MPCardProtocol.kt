/*
 * Defines the binary messages for querying, buying and claiming a card gift pack, all under one
 * shared max type, and distinguished by min type. Each request class writes its fields into a Pack
 * in a fixed order, and ends with a string map holding the third-party id and token. Each response
 * class reads an Unpack in the order the server wrote it. registerProtocols hands all six classes
 * to ProtosMapper and should run before any of these messages are exchanged.
 */
package com.teldafen.mobile.meipai.card.core

import com.teldafen.mobile.meipai.card.core.bean.WeekCardGiftInfo
import com.teldafen.mobile.meipai.card.core.bean.WeekCardInfoResp
import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.IEntProtocol

/**
 * Requests carry odd min types, and each matching response uses the next number, so 11 pairs with
 * 12, 13 with 14 and 15 with 16.
 */
object MPCardProtocol {

    /**
     * 月卡协议
     */


    object MsgMinType {

        // 月卡协议
        val MEIPAI_WEEK_CARD_INFO_REQ = Uint32(11) // 获取月卡信息
        val MEIPAI_WEEK_CARD_INFO_RESP = Uint32(12)
        val MEIPAI_BUY_WEEK_CARD_GIFT_REQ = Uint32(13) // 购买月卡
        val MEIPAI_BUY_WEEK_CARD_GIFT_RESP = Uint32(14)
        val MEIPAI_GET_WEEK_CARD_GIFT_REQ = Uint32(15) // 领取礼包
        val MEIPAI_GET_WEEK_CARD_GIFT_RESP = Uint32(16)
    }

    object MsgMaxType {
        /**
         * Every request and response here returns this value from getMaxType, so only getMinType
         * tells them apart.
         */
        val MSG_MAX_TYPE_MEIPAI_GIFRPACKS = Uint32(8883) // 月卡礼包相关
    }

    /**
     * 获取月卡信息
     */
    class QueryWeekCardInfoReq(
        var uid: Long,
        var thirdUid: String,
        var token: String
    ) :
        IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 = MsgMinType.MEIPAI_WEEK_CARD_INFO_REQ

        override fun unString(bs: ByteString) {

        }

        /**
         * Wire layout is uid as Uint32, followed by the extendInfo map. The map is a field, so any
         * entries a caller added beforehand are sent along with "otherid" and "token".
         */
        override fun toString(bs: ByteString) {
            val push = com.yy.mobile.yyprotocol.core.Pack().apply {
                push(Uint32(uid))
                extendInfo["otherid"] = thirdUid
                extendInfo["token"] = token
                MarshalContainer.marshalMapStringString(this, extendInfo)
            }

            bs.bytes = push.toBytes()
        }

        /**
         * Shared across calls to toString, so repeated calls overwrite "otherid" and "token" but
         * keep any other keys.
         */
        val extendInfo = HashMap<String, String>()
    }

    class QueryWeekCardInfoResp : IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 = MsgMinType.MEIPAI_WEEK_CARD_INFO_RESP

        /**
         * The card payload is read before the trailing map, matching the server's write order;
         * swapping the two calls would misread every field.
         */
        override fun unString(bs: ByteString) {
            Unpack(bs.bytes).run {
                weekCardRsp.unmarshall(this)
                UnmarshalContainer.unmarshalMapStringString(this, extendsInfo)
            }
        }

        override fun toString(bs: ByteString) {
        }

        /**
         * These fields keep their constructor defaults until unString has run.
         */
        var weekCardRsp = WeekCardInfoResp()
        var extendsInfo = HashMap<String, String>()

    }


    class BuyWeekCardReq(
        var uid: Long,
        var giftPackId: Int,
        var thirdUid: String,
        var thirdToken: String,
    ) : IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 = MsgMinType.MEIPAI_BUY_WEEK_CARD_GIFT_REQ

        override fun unString(bs: ByteString) {

        }

        /**
         * Wire layout is uid, then giftPackId, both as Uint32, then a map. The map is local here,
         * so it only ever holds the two keys.
         */
        override fun toString(bs: ByteString) {
            val extendMap = HashMap<String, String>()
            val push = com.yy.mobile.yyprotocol.core.Pack().apply {
                push(Uint32(uid))
                push(Uint32(giftPackId))
                extendMap["otherid"] = thirdUid
                extendMap["token"] = thirdToken
                MarshalContainer.marshalMapStringString(this, extendMap)
            }
            bs.bytes = push.toBytes()
        }
    }

    class BuyWeekCardResp() : IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 = MsgMinType.MEIPAI_BUY_WEEK_CARD_GIFT_RESP


        /**
         * Read order is code, timestamp, msg, the gift list, then the map. Here msg comes before
         * the gifts, while GetWeekCardGiftResp reads msg after its gift pack, so the two cannot
         * share parsing code.
         */
        override fun unString(bs: ByteString) {
            Unpack(bs.bytes).apply {
                code = this.popUint32().toInt()
                timeStamp = this.popUint32().toLong()
                msg = this.popString()
                UnmarshalContainer.unmarshalColMarshallable(this, atOnceGift, WeekCardGiftInfo::class.java)
                UnmarshalContainer.unmarshalMapStringString(this, extendsInfo)
            }
        }

        override fun toString(bs: ByteString) {

        }

        /**
         * A value of -1 means unString has not run yet; after a read, it holds whatever code the
         * server sent.
         */
        var code = -1
        var timeStamp = 0L
        var atOnceGift: List<WeekCardGiftInfo> = ArrayList()
        var msg = ""
        // mutable so that unmarshalling can fill it
        var extendsInfo: Map<String, String> = HashMap()
    }

    class GetWeekCardGiftReq(
        var uid: Long, // ulparam，uid
        val gift_pack_id: Int,
        var thirdUid: String, // 第三方 uid
        var token: String, // 第三方 token
    ) : IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 = MsgMinType.MEIPAI_GET_WEEK_CARD_GIFT_REQ

        override fun unString(bs: ByteString) = Unit


        /**
         * Uses the same byte layout as BuyWeekCardReq, with gift_pack_id in the second Uint32
         * slot; only the min type differs.
         */
        override fun toString(bs: ByteString) {
            val extendInfo = HashMap<String, String>()
            val push = Pack().apply {
                push(Uint32(uid))
                push(Uint32(gift_pack_id))
                extendInfo["otherid"] = thirdUid
                extendInfo["token"] = token
                MarshalContainer.marshalMapStringString(this, extendInfo)
            }
            bs.bytes = push.toBytes()
        }

    }

    class GetWeekCardGiftResp : IEntProtocol {
        override fun getMaxType(): Uint32 = MsgMaxType.MSG_MAX_TYPE_MEIPAI_GIFRPACKS

        override fun getMinType(): Uint32 =
            MsgMinType.MEIPAI_GET_WEEK_CARD_GIFT_RESP

        /**
         * Read order is code, timestamp, a single WeekCardGiftInfo, msg, then the map. Each pop
         * advances the same Unpack, so moving any line shifts every later field.
         */
        override fun unString(bs: ByteString) {
            val unpack = Unpack(bs.bytes)
            code = unpack.popUint32().toInt()
            timesStamp = unpack.popUint32().toLong()
            giftPack.unmarshall(unpack)
            msg = unpack.popString()
            UnmarshalContainer.unmarshalMapStringString(unpack, extendsInfo)
        }

        override fun toString(bs: ByteString) {

        }

        var code = -1
        var timesStamp = 0L
        var giftPack = WeekCardGiftInfo()
        var msg = ""
        // mutable so that unmarshalling can fill it
        var extendsInfo: Map<String, String> = HashMap()
    }


    /**
     * Adds the six request and response classes to ProtosMapper one by one; a class missing from
     * this list is never added.
     */
    fun registerProtocols() {
        ProtosMapper.add(MPCardProtocol.QueryWeekCardInfoReq::class.java)
        ProtosMapper.add(MPCardProtocol.QueryWeekCardInfoResp::class.java)
        ProtosMapper.add(MPCardProtocol.BuyWeekCardReq::class.java)
        ProtosMapper.add(MPCardProtocol.BuyWeekCardResp::class.java)
        ProtosMapper.add(MPCardProtocol.GetWeekCardGiftReq::class.java)
        ProtosMapper.add(MPCardProtocol.GetWeekCardGiftResp::class.java)
    }

}
