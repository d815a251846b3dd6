/*
 * Defines the binary messages of a PK exchange in the yyprotocol Pack/Unpack format and registers
 * them with ProtosMapper. Every message class implements IEntProtocol and is identified by a type
 * pair: the shared max type from MsgMaxType and its own min type from MsgMinType. Each of the 18
 * classes uses a different min type. Outgoing messages write their fields into a ByteString in
 * toString(ByteString), incoming ones read them back in unString, and the other method of each
 * class has an empty body. Fields go on the wire in a fixed order that always ends with the
 * extendInfo string map, so writer and reader must agree on that order.
 */
package com.teldafen.mobile.meipai.pk.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only a holder for the nested message types, the type constants and the registration entry point;
 * it keeps no instance state of its own.
 */
public class MeiPaiPkProtocols {

    /**
     * Passes each of the 18 nested message classes to ProtosMapper.add, requests and responses
     * alike. A message class added to this file is not handed to ProtosMapper unless a line for it
     * is also added here.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PMeipaiPKNotify.class);
        ProtosMapper.add(PMeipaiPKLoad.class);
        ProtosMapper.add(PMeipaiPKstopPkReq.class);
        ProtosMapper.add(PMeipaiPKstopPkRsp.class);
        ProtosMapper.add(PMeipaiPKInvite.class);
        ProtosMapper.add(PMeipaiPKGo.class);
        ProtosMapper.add(PMeipaiPKQuit.class);
        ProtosMapper.add(PMeipaiPKAnswerInvite.class);
        ProtosMapper.add(PMeipaiPKFriendReq.class);
        ProtosMapper.add(PMeipaiPKFriendRsp.class);
        ProtosMapper.add(PMeipaiPKSearchFriendReq.class);
        ProtosMapper.add(PMeipaiPKSearchFriendRsp.class);
        ProtosMapper.add(PMeipaiPKAnswerInviteAgain.class);
        ProtosMapper.add(PMeiPaiPKInviteAgain.class);
        ProtosMapper.add(PMeipaiPKFriPKSwitchReq.class);
        ProtosMapper.add(PMeipaiPKFriPKSwitchRsp.class);
        ProtosMapper.add(PMeiPaiPKGetFriendConfigReq.class);
        ProtosMapper.add(PMeiPaiPKGetFriendConfigRsp.class);
    }

    public static final class MsgMaxType {
        /**
         * Shared max type returned by every message class in this file, so only the min type tells
         * the classes apart.
         */
        public final static Uint32 MEIPAI_PK_MAX = new Uint32(8882);
    }

    /**
     * Min type per message. Most classes copy one of these into a static sMinType field, while the
     * two search messages return theirs straight from getMinType. At present no two classes use
     * the same value under the shared max type.
     */
    public static class MsgMinType {
        public final static Uint32 MEIPAI_PK_NOTIFY_MIN = new Uint32(1);
        public final static Uint32 MEIPAI_PK_LOAD_MIN = new Uint32(2);
        public final static Uint32 MEIPAI_PK_INTO_MIN = new Uint32(3);
        public final static Uint32 MEIPAI_PK_QUIT_MIN = new Uint32(4);
        public final static Uint32 MEIPAI_PK_ACCEPT_MIN = new Uint32(5);
        public final static Uint32 MEIPAI_PK_INVITE_MIN = new Uint32(7);
        public final static Uint32 MEIPAI_PK_FRIENDLISTREQ_MIN = new Uint32(8);
        public final static Uint32 MEIPAI_PK_FRIENDLISTRSP_MIN = new Uint32(9);
        public final static Uint32 MEIPAI_STOPPK_REQ = new Uint32(0xa);
        public final static Uint32 MEIPAI_STOPPK_RSP = new Uint32(0xb);
        public final static Uint32 MEIPAI_FRIPK_SWITCH_REQ = new Uint32(0xc);
        public final static Uint32 MEIPAI_FRIPK_SWITCH_RSP = new Uint32(0xd);
        public final static Uint32 PK_SEARCH_FRIEND_REQ = new Uint32(0xe);
        public final static Uint32 PK_SEARCH_FRIEND_RSP = new Uint32(0xf);
        public final static Uint32 MEIPAI_ANSWERINVAGAIN_REQ = new Uint32(0x10);
        public final static Uint32 MEIPAI_INVITEAGAIN_REQ = new Uint32(0x11);
        public final static Uint32 MEIPAI_GETFRIEND_CONFIG_REQ = new Uint32(0x12);
        public final static Uint32 MEIPAI_GETFRIEND_CONFIG_RSP = new Uint32(0x13);
    }

    /**
     * Incoming message that is only decoded; unString fills every field from the payload in one
     * pass.
     */
    public static class PMeipaiPKNotify implements IEntProtocol {
        /**
         * Numeric fields start as zero, so toString() before decoding prints 0 for them, while the
         * String fields start as null.
         */
        public Uint32 state = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 luid = new Uint32(0);

        public String lnick;

        public String lheadurl;

        public Uint32 ruid = new Uint32(0);

        public String rnick;

        public String rheadUrl;

        public Uint32 lnum = new Uint32(0);
        public Uint32 rnum = new Uint32(0);

        public Uint32 ltime = new Uint32(0);
        public Uint64 now = new Uint64(0);
        public Uint32 tlen = new Uint32(0);

        public Uint32 ltopcid = new Uint32(0);
        public Uint32 lsubcid = new Uint32(0);

        public Uint32 rtopcid = new Uint32(0);
        public Uint32 rsubcid = new Uint32(0);

        public Uint32 ppDuration = new Uint32(0);
        public Uint32 pkDuration = new Uint32(0);
        public Uint32 pnDuration = new Uint32(0);

        public String errDesc;

        /**
         * Holds the extra string key/value pairs, which are always the last item read.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        /**
         * Static copies of the type pair; the two getters below return these same Uint32 instances
         * on every call.
         */
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_NOTIFY_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes nothing into bs; this class is only ever decoded.
         */
        public void toString(ByteString bs) {

        }

        /**
         * Reads the payload in exactly the order below. Moving, adding or removing a single pop
         * shifts every later field and garbles the rest of the decode.
         */
        public void unString(ByteString bs) {
            // Wraps the raw bytes held by bs; each pop below advances through them in sequence.
            Unpack unpack = new Unpack(bs.getBytes());
            state = unpack.popUint32();
            type = unpack.popUint32();
            result = unpack.popUint32();
            luid = unpack.popUint32();
            lnick = unpack.popString();
            lheadurl = unpack.popString();
            ruid = unpack.popUint32();

            rnick = unpack.popString();
            rheadUrl = unpack.popString();
            lnum = unpack.popUint32();
            rnum = unpack.popUint32();
            ltime = unpack.popUint32();

            // now is the only 64-bit field in this payload. Reading it with popUint32 would
            // misalign every field after it, from tlen onward.
            now = unpack.popUint64();
            tlen = unpack.popUint32();
            ltopcid = unpack.popUint32();
            lsubcid = unpack.popUint32();
            rtopcid = unpack.popUint32();

            rsubcid = unpack.popUint32();
            ppDuration = unpack.popUint32();
            pkDuration = unpack.popUint32();
            pnDuration = unpack.popUint32();
            // errDesc is the last fixed field; the extendInfo map follows it at the end of the
            // payload.
            errDesc = unpack.popString();

            // Entries are decoded into the map object that extendInfo already holds, since the
            // field is not reassigned here.
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        /**
         * Logging form listing every field. String values are wrapped in single quotes, so a null
         * one prints as 'null'.
         */
        @Override
        public String toString() {
            return "PMeipaiPKNotify{" +
                    "state=" + state +
                    ", type=" + type +
                    ", result=" + result +
                    ", luid=" + luid +
                    ", lnick='" + lnick + '\'' +
                    ", lheadurl='" + lheadurl + '\'' +
                    ", ruid=" + ruid +
                    ", rnick='" + rnick + '\'' +
                    ", rheadUrl='" + rheadUrl + '\'' +
                    ", lnum=" + lnum +
                    ", rnum=" + rnum +
                    ", ltime=" + ltime +
                    ", now=" + now +
                    ", tlen=" + tlen +
                    ", ltopcid=" + ltopcid +
                    ", lsubcid=" + lsubcid +
                    ", rtopcid=" + rtopcid +
                    ", rsubcid=" + rsubcid +
                    ", ppDuration=" + ppDuration +
                    ", pkDuration=" + pkDuration +
                    ", pnDuration=" + pnDuration +
                    ", errDesc='" + errDesc + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message whose only payload is the extendInfo map.
     */
    public static class PMeipaiPKLoad implements IEntProtocol {

        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_LOAD_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Builds a fresh Pack, appends the map and hands the packed bytes to bs via setBytes.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        /**
         * Left empty; nothing is read back into this class.
         */
        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKLoad{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * PK消息
     */
    public static class PMeipaiPKstopPkReq implements IEntProtocol {
        /**
         * Pushed before extendInfo, so the receiver reads type first. Its default is 0.
         */
        public Uint32 type = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_STOPPK_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Wire order: type, then extendInfo.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(type);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKstopPkReq{" +
                    "type=" + type +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * PK消息
     */
    public static class PMeipaiPKstopPkRsp implements IEntProtocol {
        /**
         * These four fields have no initializer and stay null until unString runs, so toString()
         * on a fresh instance prints null for them.
         */
        public Uint32 result;
        public Uint32 mType;
        public Uint32 lefttimes;
        public Uint32 forbidsec;
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_STOPPK_RSP;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes nothing; this class is only decoded.
         */
        public void toString(ByteString bs) {
        }

        /**
         * Decodes in the order mType, result, lefttimes, forbidsec, extendInfo. mType comes first
         * even though result is declared first, and swapping those two pops would silently
         * exchange their values.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            mType = unpack.popUint32();
            result = unpack.popUint32();
            lefttimes = unpack.popUint32();
            forbidsec = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMeipaiPKstopPkRsp{" +
                    "result=" + result +
                    ", mType=" + mType +
                    ", lefttimes=" + lefttimes +
                    ", forbidsec=" + forbidsec +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message whose only payload is extendInfo, sent under MEIPAI_PK_INTO_MIN.
     */
    public static class PMeipaiPKGo implements IEntProtocol {
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_INTO_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Same encoding as PMeipaiPKLoad. Only the min type differs, so the two messages are told
         * apart by their type pair and not by their payload.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKGo{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message whose only payload is extendInfo, sent under MEIPAI_PK_QUIT_MIN. For the
     * same map its bytes match those of PMeipaiPKGo and PMeipaiPKLoad.
     */
    public static class PMeipaiPKQuit implements IEntProtocol {
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_QUIT_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKQuit{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message carrying uid and acptResult, both defaulting to 0, sent under
     * MEIPAI_PK_ACCEPT_MIN.
     */
    public static class PMeipaiPKAnswerInvite implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 acptResult = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_ACCEPT_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Wire order: uid, acptResult, extendInfo. PMeipaiPKAnswerInviteAgain writes the same
         * layout under a different min type.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            pack.push(acptResult);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKAnswerInvite{" +
                    "uid=" + uid +
                    ", acptResult=" + acptResult +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message carrying tuid, which defaults to 0, sent under MEIPAI_PK_INVITE_MIN.
     */
    public static class PMeipaiPKInvite implements IEntProtocol {

        public Uint32 tuid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_INVITE_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Wire order: tuid, then extendInfo. PMeiPaiPKInviteAgain writes the identical layout.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(tuid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }


        @Override
        public String toString() {
            return "PMeipaiPKInvite{" +
                    "tuid=" + tuid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Outgoing request that puts three numeric fields ahead of extendInfo.
     */
    public static class PMeipaiPKFriendReq implements IEntProtocol {
        /**
         * With these defaults, an instance sent unchanged encodes type 2, page 1 and size 50 in
         * that order, followed by the map.
         */
        public Uint32 type = new Uint32(2);
        public Uint32 page = new Uint32(1);
        public Uint32 size = new Uint32(50);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_FRIENDLISTREQ_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(type);
            pack.push(page);
            pack.push(size);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }


        @Override
        public String toString() {
            return "PMeipaiPKFriendReq{" +
                    "type=" + type +
                    ", page=" + page +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming message made of two numbers, a list of string maps and extendInfo.
     */
    public static class PMeipaiPKFriendRsp implements IEntProtocol {
        /**
         * result starts as 1 and type as 0; unString replaces both with the decoded values.
         */
        public Uint32 result = new Uint32(1);
        public Uint32 type = new Uint32(0);

        public List<Map<String, String>> dataset = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_PK_FRIENDLISTRSP_MIN;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes nothing; this class is only decoded.
         */
        public void toString(ByteString bs) {
        }

        /**
         * Decodes result, type, dataset and extendInfo, strictly in that order.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            result = unpack.popUint32();
            type = unpack.popUint32();
            // Each element of dataset is one decoded string map. They go into the list object that
            // dataset already holds, which is not reassigned.
            UnmarshalContainer.unmarshalColMapStringString(unpack, dataset);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMeipaiPKFriendRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", dataset=" + dataset +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing request that puts two numeric fields before extendInfo.
     */
    public static class PMeipaiPKFriPKSwitchReq implements IEntProtocol {
        /**
         * With these defaults, an untouched instance encodes mStype 1 and mOptype 0, followed by
         * the map.
         */
        public Uint32 mStype = new Uint32(1);
        public Uint32 mOptype = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_FRIPK_SWITCH_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(mStype);
            pack.push(mOptype);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }


        @Override
        public String toString() {
            return "PMeipaiPKFriPKSwitchReq{" +
                    "mStype=" + mStype +
                    ", mOptype=" + mOptype +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
    /**
     * Incoming message whose first two fields share their names and order with
     * PMeipaiPKFriPKSwitchReq, followed by result and errdesc. None of these four has an
     * initializer, so each stays null until unString runs.
     */
    public static class PMeipaiPKFriPKSwitchRsp implements IEntProtocol {
        public Uint32 mStype;
        public Uint32 mOptype;
        public Uint32 result;
        public String errdesc;
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_FRIPK_SWITCH_RSP;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes nothing; this class is only decoded.
         */
        public void toString(ByteString bs) {
        }

        /**
         * Order: mStype, mOptype, result, errdesc, extendInfo. errdesc is the only string and sits
         * between the last number and the map.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            mStype = unpack.popUint32();
            mOptype = unpack.popUint32();
            result = unpack.popUint32();
            errdesc = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMeipaiPKFriPKSwitchRsp{" +
                    "mStype=" + mStype +
                    ", mOptype=" + mOptype +
                    ", result=" + result +
                    ", errdesc='" + errdesc + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing request whose first field is the string content. Unlike most classes here it keeps
     * no static type fields, and its getters return the MsgMaxType and MsgMinType constants
     * directly.
     */
    public static class PMeipaiPKSearchFriendReq implements IEntProtocol {
        public String content;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MEIPAI_PK_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.PK_SEARCH_FRIEND_REQ;
        }

        /**
         * Wire order: content, then extendInfo. content has no default, so whatever the caller
         * assigned is what gets pushed.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(content);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeipaiPKSearchFriendReq{" +
                    "content='" + content + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming message under PK_SEARCH_FRIEND_RSP. Like the search request, it returns its type
     * constants directly instead of keeping static copies.
     */
    public static class PMeipaiPKSearchFriendRsp implements IEntProtocol {

        public Uint32 result;
        public List<Map<String, String>> dataset = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MEIPAI_PK_MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.PK_SEARCH_FRIEND_RSP;
        }

        /**
         * Writes nothing; this class is only decoded.
         */
        public void toString(ByteString bs) {
        }

        /**
         * Same layout as PMeipaiPKFriendRsp without the type field: result, dataset, extendInfo.
         * result stays null until this runs.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            result = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, dataset);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMeipaiPKSearchFriendRsp{" +
                    "result=" + result +
                    ", dataset=" + dataset +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Outgoing message carrying tuid, defaulting to 0, sent under MEIPAI_INVITEAGAIN_REQ.
     */
    public static class PMeiPaiPKInviteAgain implements IEntProtocol {

        public Uint32 tuid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_INVITEAGAIN_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Wire order: tuid, then extendInfo.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(tuid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }


        @Override
        public String toString() {
            return "PMeiPaiPKInviteAgain{" +
                    "tuid=" + tuid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing message under MEIPAI_ANSWERINVAGAIN_REQ, with the same fields and defaults as
     * PMeipaiPKAnswerInvite.
     */
    public static class PMeipaiPKAnswerInviteAgain implements IEntProtocol {

        public Uint32 uid = new Uint32(0);
        public Uint32 acptResult = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANSWERINVAGAIN_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Wire order: uid, acptResult, extendInfo.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            pack.push(acptResult);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }


        @Override
        public String toString() {
            return "PMeipaiPKAnswerInviteAgain{" +
                    "uid=" + uid +
                    ", acptResult=" + acptResult +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Outgoing request whose only payload is extendInfo, sent under MEIPAI_GETFRIEND_CONFIG_REQ.
     */
    public static class PMeiPaiPKGetFriendConfigReq implements IEntProtocol {
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_GETFRIEND_CONFIG_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs only the map; for the same extendInfo the bytes match those of the other map-only
         * messages, and the type pair alone separates them.
         */
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "PMeiPaiPKGetFriendConfigReq{" +
                    "extendInfo = " + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming message under MEIPAI_GETFRIEND_CONFIG_RSP that carries result and extendInfo.
     */
    public static class PMeiPaiPKGetFriendConfigRsp implements IEntProtocol {

        /**
         * Has no initializer, so it stays null until unString assigns it.
         */
        public Uint32 result;
        public Map<String, String> extendInfo = new HashMap<>();

        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_PK_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_GETFRIEND_CONFIG_RSP;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes nothing; this class is only decoded.
         */
        public void toString(ByteString bs) {

        }

        /**
         * Reads result first, then the trailing map into the existing extendInfo object.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMeiPaiPKGetFriendConfigRsp{" +
                    "result=" + result +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


}
