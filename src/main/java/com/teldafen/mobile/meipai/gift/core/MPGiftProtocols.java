package com.teldafen.mobile.meipai.gift.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift sending messages of the live room. No number for them is named anywhere in the plug-in, so
 * they take max type 8887, which no other protocol here uses (8880-8886 and 3101 are taken):
 * min 1/2 paid gift, 3/4 package gift, 5/6 barrage configuration, 7 the gift broadcast.
 */
public class MPGiftProtocols {

    /**
     * Must run before a reply or broadcast can be decoded; MPGiftCoreImpl calls it at construction.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PSendPaidGiftReq.class, PSendPaidGiftRsp.class,
                PSendPackageGiftReq.class, PSendPackageGiftRsp.class,
                PQueryBarrageConfigReq.class, PQueryBarrageConfigRsp.class,
                PGiftBroadcast.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 MP_GIFT_MAX = new Uint32(8887);
    }

    public static final class MsgMinType {
        public static final Uint32 SEND_PAID_GIFT_REQ = new Uint32(1);
        public static final Uint32 SEND_PAID_GIFT_RSP = new Uint32(2);
        public static final Uint32 SEND_PACKAGE_GIFT_REQ = new Uint32(3);
        public static final Uint32 SEND_PACKAGE_GIFT_RSP = new Uint32(4);
        public static final Uint32 QUERY_BARRAGE_CONFIG_REQ = new Uint32(5);
        public static final Uint32 QUERY_BARRAGE_CONFIG_RSP = new Uint32(6);
        public static final Uint32 GIFT_BROADCAST = new Uint32(7);
    }

    /**
     * A paid gift, charged by the server. Wire order: Long fromUid, Long toUid, Uint32 giftId,
     * Uint32 num, Uint32 comboNum, Long topSid, Long subSid, extend map.
     */
    public static class PSendPaidGiftReq implements IEntProtocol {
        public long fromUid = 0;
        public long toUid = 0;
        public Uint32 giftId = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Uint32 comboNum = new Uint32(0);
        public long topSid = 0;
        public long subSid = 0;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.SEND_PAID_GIFT_REQ;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(Long.valueOf(fromUid));
            pack.push(Long.valueOf(toUid));
            pack.push(giftId);
            pack.push(num);
            pack.push(comboNum);
            pack.push(Long.valueOf(topSid));
            pack.push(Long.valueOf(subSid));
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        /**
         * Read back the way toString wrote it (the server side's view of the request).
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            fromUid = up.popLong();
            toUid = up.popLong();
            giftId = up.popUint32();
            num = up.popUint32();
            comboNum = up.popUint32();
            topSid = up.popLong();
            subSid = up.popLong();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendPaidGiftReq{fromUid=" + fromUid + ", toUid=" + toUid + ", giftId=" + giftId
                    + ", num=" + num + ", comboNum=" + comboNum + ", topSid=" + topSid + ", subSid=" + subSid
                    + ", extendInfo=" + extendInfo + "}";
        }
    }

    /**
     * The server's answer to a paid gift. Wire order: Uint32 result (0 success), Uint32 giftId,
     * Long toUid, extend map (the one sent with the gift).
     */
    public static class PSendPaidGiftRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 giftId = new Uint32(0);
        public long toUid = 0;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.SEND_PAID_GIFT_RSP;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(result);
            pack.push(giftId);
            pack.push(Long.valueOf(toUid));
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            giftId = up.popUint32();
            toUid = up.popLong();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendPaidGiftRsp{result=" + result + ", giftId=" + giftId + ", toUid=" + toUid
                    + ", extendInfo=" + extendInfo + "}";
        }
    }

    /**
     * A gift from the user's package (barrage or popularity gift). Wire order: Long fromUid,
     * Long toUid, Uint32 giftId, Uint32 num, Long topSid, Long subSid, extend map.
     */
    public static class PSendPackageGiftReq implements IEntProtocol {
        public long fromUid = 0;
        public long toUid = 0;
        public Uint32 giftId = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public long topSid = 0;
        public long subSid = 0;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.SEND_PACKAGE_GIFT_REQ;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(Long.valueOf(fromUid));
            pack.push(Long.valueOf(toUid));
            pack.push(giftId);
            pack.push(num);
            pack.push(Long.valueOf(topSid));
            pack.push(Long.valueOf(subSid));
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            fromUid = up.popLong();
            toUid = up.popLong();
            giftId = up.popUint32();
            num = up.popUint32();
            topSid = up.popLong();
            subSid = up.popLong();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendPackageGiftReq{fromUid=" + fromUid + ", toUid=" + toUid + ", giftId=" + giftId
                    + ", num=" + num + ", topSid=" + topSid + ", subSid=" + subSid
                    + ", extendInfo=" + extendInfo + "}";
        }
    }

    /**
     * The server's answer to a package gift. Wire order: Uint32 result (0 success), Uint32 giftType
     * (8 barrage), Uint32 giftId, Long toUid, extend map (the one sent with the gift).
     */
    public static class PSendPackageGiftRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 giftType = new Uint32(0);
        public Uint32 giftId = new Uint32(0);
        public long toUid = 0;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.SEND_PACKAGE_GIFT_RSP;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(result);
            pack.push(giftType);
            pack.push(giftId);
            pack.push(Long.valueOf(toUid));
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            giftType = up.popUint32();
            giftId = up.popUint32();
            toUid = up.popLong();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendPackageGiftRsp{result=" + result + ", giftType=" + giftType + ", giftId=" + giftId
                    + ", toUid=" + toUid + ", extendInfo=" + extendInfo + "}";
        }
    }

    /**
     * Asks for the barrage types the user may send in this room. Wire order: Long uid,
     * Long anchorUid, Long topSid, Long subSid.
     */
    public static class PQueryBarrageConfigReq implements IEntProtocol {
        public long uid = 0;
        public long anchorUid = 0;
        public long topSid = 0;
        public long subSid = 0;

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.QUERY_BARRAGE_CONFIG_REQ;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(Long.valueOf(uid));
            pack.push(Long.valueOf(anchorUid));
            pack.push(Long.valueOf(topSid));
            pack.push(Long.valueOf(subSid));
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            uid = up.popLong();
            anchorUid = up.popLong();
            topSid = up.popLong();
            subSid = up.popLong();
        }

        @Override
        public String toString() {
            return "PQueryBarrageConfigReq{uid=" + uid + ", anchorUid=" + anchorUid + ", topSid=" + topSid
                    + ", subSid=" + subSid + "}";
        }
    }

    /**
     * The barrage types. Wire order: Uint32 status (0 barrage allowed), then the types (count, then
     * one string map each with keys bs_id, bs_label, bs_style, priority, gift_id, unit_price,
     * remain_num).
     */
    public static class PQueryBarrageConfigRsp implements IEntProtocol {
        public Uint32 status = new Uint32(0);
        public List<Map<String, String>> list = new ArrayList<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.QUERY_BARRAGE_CONFIG_RSP;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(status);
            MarshalContainer.marshalColMapStringString(pack, list);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            status = up.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(up, list);
        }

        @Override
        public String toString() {
            return "PQueryBarrageConfigRsp{status=" + status + ", list=" + list + "}";
        }
    }

    /**
     * A gift sent in the room, broadcast to everyone in it. Wire order: Long fromUid,
     * String fromNick, Long toUid, Uint32 giftId, Uint32 num, extend map (a barrage gift carries
     * BULLETSCREEN_CONTEXT, BULLETSCREEN_STYLE and avatarURL there).
     */
    public static class PGiftBroadcast implements IEntProtocol {
        public long fromUid = 0;
        public String fromNick = "";
        public long toUid = 0;
        public Uint32 giftId = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MP_GIFT_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.GIFT_BROADCAST;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(Long.valueOf(fromUid));
            pack.push(fromNick);
            pack.push(Long.valueOf(toUid));
            pack.push(giftId);
            pack.push(num);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            fromUid = up.popLong();
            fromNick = up.popString();
            toUid = up.popLong();
            giftId = up.popUint32();
            num = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PGiftBroadcast{fromUid=" + fromUid + ", fromNick=" + fromNick + ", toUid=" + toUid
                    + ", giftId=" + giftId + ", num=" + num + ", extendInfo=" + extendInfo + "}";
        }
    }
}
