/*
 * Defines the gift-list request and response messages. Both share max type 8884; the request uses
 * min type 7 and the response min type 8. The request is sent as one packed string that holds a
 * JSON object with anchorUid, size, liveId and version. The response carries one packed string,
 * which is kept undecoded in resultRsp. registerProtocols adds both classes to ProtosMapper, and
 * the core constructor calls it before any request.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.google.gson.JsonObject;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

public class MeiPaiAnchorGiftListProtocols {

    public static void registerProtocols() {
        ProtosMapper.add(PMeipaiAnchorGiftListReq.class);
        ProtosMapper.add(PMeipaiAnchorGiftListRsp.class);
    }

    public static final class MsgMaxType {
        /**
         * This max type equals the one in MeiPaiAnchorGiftProtocols, so the two families differ
         * only in their min types.
         */
        public static final Uint32 MEIPAI_ANCHOR_GIFT_MAX = new Uint32(8884);
    }

    public static class MsgMinType {
        public static final Uint32 MEIPAI_ANCHOR_GIFT_REQ = new Uint32(7);
        public static final Uint32 MEIPAI_ANCHOR_GIFT_RSP = new Uint32(8);
    }

    /* Request */
    public static class PMeipaiAnchorGiftListReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_ANCHOR_GIFT_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANCHOR_GIFT_REQ;
        public long anchorUid = 0;
        /**
         * Default page size, sent in the JSON as a number.
         */
        public int size = 100;
        public String liveId = "";
        /**
         * Sent as a JSON string, not a number, because the field is a String.
         */
        public String version = "8100";

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * The request is only encoded, so decoding has nothing to do.
         */
        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public void toString(ByteString bs) {
            // The default fields give, for example,
            // {"anchorUid":5,"size":100,"liveId":"abc","version":"8100"}, where gson writes the
            // two numeric fields as numbers.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("anchorUid", anchorUid);
            jsonObject.addProperty("size", size);
            jsonObject.addProperty("liveId", liveId);
            jsonObject.addProperty("version", version);

            Pack pack = new Pack();
            // The whole JSON is pushed as a single string, so the receiver reads one string field
            // and then parses it.
            pack.push(jsonObject.toString());
            bs.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "PMeipaiAnchorGiftListReq{" +
                    "anchorUid=" + anchorUid +
                    ", liveId='" + liveId + '\'' +
                    ", version='" + version + '\'' +
                    ", size='" + size + '\'' +
                    '}';
        }
    }

    /* Response */
    public static class PMeipaiAnchorGiftListRsp implements IEntProtocol {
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
            // Pops exactly one string. Any JSON inside it is left for the caller to parse.
            Unpack unpack = new Unpack(bs.getBytes());
            resultRsp = unpack.popString();
        }

        /**
         * The response is only decoded, so encoding has nothing to do.
         */
        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PMeipaiAnchorGiftListRsp{");
            sb.append("resultRsp='").append(resultRsp).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
