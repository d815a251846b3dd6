/*
 * Defines the single-gift request and response messages under max type 8884, with min types 13 and
 * 14. Unlike the list request, this request packs three fields directly and uses no JSON:
 * anchorUid, then liveId, then version. A receiver must read them in that order. The response is
 * one packed string kept in resultRsp.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

public class MeiPaiAnchorGiftProtocols {

    public static void registerProtocols() {
        ProtosMapper.add(PMeipaiAnchorGiftReq.class);
        ProtosMapper.add(PMeipaiAnchorGiftRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 MEIPAI_ANCHOR_GIFT_MAX = new Uint32(8884);
    }

    public static class MsgMinType {
        public static final Uint32 MEIPAI_ANCHOR_GIFT_REQ = new Uint32(13);
        public static final Uint32 MEIPAI_ANCHOR_GIFT_RSP = new Uint32(14);
    }

    /* Request */
    public static class PMeipaiAnchorGiftReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_ANCHOR_GIFT_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANCHOR_GIFT_REQ;
        public long anchorUid = 0;
        public String liveId = "";
        public String version = "8100";

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // The field order here is the wire order. Reordering these pushes would shift every
            // field the receiver reads.
            pack.push(Long.valueOf(anchorUid));
            pack.push(liveId);
            pack.push(version);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "PMeipaiAnchorGiftReq{" +
                    "anchorUid=" + anchorUid +
                    ", liveId='" + liveId + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /* Response */
    public static class PMeipaiAnchorGiftRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_ANCHOR_GIFT_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANCHOR_GIFT_RSP;
        public String resultRsp;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            // Pops exactly one string, the same way the gift-list response does.
            Unpack unpack = new Unpack(bs.getBytes());
            resultRsp = unpack.popString();
        }

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PMeipaiAnchorGiftRsp{");
            sb.append("resultRsp='").append(resultRsp).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
