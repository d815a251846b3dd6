/*
 * Defines two linked messages: a request that sends a string-to-string map and a response that
 * returns one. The two share one max type and differ only by min type, and registerProtocols pairs
 * the request class with the response class in ProtosMapper. The request packs its extendInfo map
 * into a ByteString. The response unpacks a ByteString, skips a leading uint32, and reads the rest
 * into its carInfo map.
 */
package com.teldafen.mobile.meipai.vehicle.Protocols;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class MeiPaiVehicleProtocols {

    /**
     * 注册座驾协议
     */
    public static void registerProtocols() {
        // VehicleCoreImpl calls this from its constructor, so the pair is registered before that
        // core sends any request.
        ProtosMapper.add(MeiPaiVehicleReq.class, MeiPaiVehicleRsp.class);
    }


    //////////////////////////////////协议定义//////////////////////////////////////////////
    public static final class MsgMaxType {
        /**
         * 美拍礼物车类型
         */
        public static final Uint32 MEIPAI_ANCHOR_GIFT_MAX = new Uint32(8880);
    }

    public static class MsgMinType {
        public static final Uint32 MEIPAI_ANCHOR_GIFT_REQ = new Uint32(7);
        public static final Uint32 MEIPAI_ANCHOR_GIFT_RSP = new Uint32(8);
    }


    public static class MeiPaiVehicleReq implements IEntProtocol {
        private static final String TAG = "MeiPaiVehicleReq";

        /**
         * The request and the response use the same max type, so the min type alone tells them
         * apart.
         */
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_ANCHOR_GIFT_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANCHOR_GIFT_REQ;

        /**
         * Each call writes a log line before returning, so every type lookup leaves a trace in the
         * log.
         */
        @Override
        public Uint32 getMaxType() {
            MLog.info(TAG, "getMaxType=" + sMaxType);
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            MLog.info(TAG, "getMinType=" + sMinType);
            return sMinType;
        }

        /**
         * Raw-typed map that is written out as string key and value pairs. It starts empty, and
         * getVehicleInfo sends it without adding entries, so that request carries an empty map.
         */
        public Map extendInfo = new HashMap();


        /**
         * Serialises extendInfo by writing the map into a fresh Pack, then setting the whole
         * packed buffer as the bytes of the given ByteString.
         */
        public void toString(ByteString byteString) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            byteString.setBytes(pack.toBytes());
            // new String decodes with the platform default charset, so the log is only readable
            // where the packed bytes happen to be text.
            MLog.info(TAG, "toString=" + new String(byteString.getBytes()));

        }


        @Override
        public String toString() {
            MLog.info(TAG, "MeiPaiVehicleReq{" +
                    '}');
            return "MeiPaiVehicleReq{" +
                    '}';
        }

        /**
         * This only logs the received bytes; the request keeps no decoded state from them.
         */
        public void unString(ByteString byteString) {
            MLog.info(TAG, "unString=" + new String(byteString.getBytes()));

        }
    }

    public static class MeiPaiVehicleRsp implements IEntProtocol {

        private static final String TAG = "MeiPaiVehicleRsp";


        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_ANCHOR_GIFT_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_ANCHOR_GIFT_RSP;

        @Override
        public Uint32 getMaxType() {
            MLog.info(TAG, "getMaxType=" + sMaxType);
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            MLog.info(TAG, "getMinType=" + sMinType);
            return sMinType;
        }

        /**
         * unString fills this with the string pairs that follow the leading uint32; it stays empty
         * until a response has been unpacked.
         */
        public Map carInfo = new HashMap();


        public void toString(ByteString byteString) {
            MLog.info(TAG, "toString=" + new String(byteString.getBytes()));

        }

        public void unString(ByteString byteString) {

            // Reading starts at the first byte of the array held by byteString.
            Unpack unpack = new Unpack(byteString.getBytes());
            // the leading uint32 is skipped
            unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, carInfo);
            MLog.info(TAG, "carInfo=" + carInfo);
        }

        @Override
        public String toString() {
            // Includes the map's own toString, so the output shows every decoded entry.
            return "MeiPaiVehicleRsp{" +
                    "carInfo='" + carInfo + '\'' +
                    '}';
        }
    }

}
