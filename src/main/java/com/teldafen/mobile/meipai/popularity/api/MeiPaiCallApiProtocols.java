/*
 * Defines the wire messages for querying a gift's call info: a request that is only packed for
 * sending and a response that is only unpacked when received. Both share one max type and differ
 * only by min type. registerProtocols hands both classes to ProtosMapper so that incoming bytes
 * can be matched to the response class. Fields are written and read in a fixed order, and that
 * order is the binary layout.
 */
package com.teldafen.mobile.meipai.popularity.api;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class MeiPaiCallApiProtocols {
    /**
     * Called from the MeiPaiCallApiImpl constructor, before any request is sent.
     */
    public static void registerProtocols() {
            ProtosMapper.add(MeiPaiCallInfoReq.class);
            ProtosMapper.add(MeiPaiCallInfoRsp.class);
    }
    
    public static final class MsgMaxType {
        public static final Uint32 MEIPAI_CALL_INFO_MAX = new Uint32(3101);
    }
    
    /**
     * The request and the response share the max type above and are told apart only by these min
     * types.
     */
    public static class MsgMinType {
        public static final Uint32 MEIPAI_CALL_INFO_REQ	    = new Uint32(45);
        public static final Uint32 MEIPAI_CALL_INFO_RSP     = new Uint32(46);
    }//end of MsgMinType
    
    /** MEIPAI_CALL_INFO_REQ */
    public static class MeiPaiCallInfoReq implements IEntProtocol  {
        /** MEIPAI_CALL_INFO_REQ **/
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_CALL_INFO_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_CALL_INFO_REQ;
        
        /**
         * Has no default and is set by the caller before packing; giftNum defaults to one and
         * extendInfo to an empty map.
         */
        public Uint32 giftId;
        public Uint32 giftNum = new Uint32(1);
        public Map<String, String> extendInfo = new HashMap<>();

        public MeiPaiCallInfoReq() {}
        
        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }
        
        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        
        /**
         * Left empty because the request is only sent, never decoded.
         */
        public void unString(ByteString data) {

        }
        
        /**
         * Packs giftId, then giftNum, then the string map, in that order; reordering them would
         * change the bytes the receiver decodes.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(giftId);
            pack.push(giftNum);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            data.setBytes(pack.toBytes());
        }
        
        /**
         * Log form only; extendInfo is left out.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MeiPaiCallInfoReq{");
            sb.append("giftId=").append(giftId);
            sb.append(", giftNum=").append(giftNum);
            sb.append('}');
            return sb.toString();
        }
    }//end of MeiPaiCallInfoReq

    /** MEIPAI_CALL_INFO_RSP */
    public static class MeiPaiCallInfoRsp implements IEntProtocol  {
        /** MEIPAI_CALL_INFO_RSP **/
        public static final Uint32 sMaxType = MsgMaxType.MEIPAI_CALL_INFO_MAX;
        public static final Uint32 sMinType = MsgMinType.MEIPAI_CALL_INFO_RSP;
        
        /**
         * Filled only by unString; every field stays null until a response is decoded.
         */
        public Uint32 result;
        public Uint32 giftId;
        public Uint32 userGiftNumLimit;
        public Uint32 userGetGiftNum;
        public Uint32 userGiftNum;
        public Uint32 TimerInterval;

        public MeiPaiCallInfoRsp() {}
        
        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }
        
        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        
        /**
         * Reads six uint32 values in declaration order; the sender's layout must follow this
         * sequence exactly, or every later field shifts.
         */
        public void unString(ByteString data) {
            Unpack up = new Unpack(data.getBytes());
            result = up.popUint32();
            giftId = up.popUint32();
            userGiftNumLimit = up.popUint32();
            userGetGiftNum = up.popUint32();
            userGiftNum = up.popUint32();
            TimerInterval = up.popUint32();
        }
        
        /**
         * Empty because the response is only received.
         */
        public void toString(ByteString data) {
            
        }
        
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MeiPaiCallInfoRsp{");
            sb.append("result=").append(result);
            sb.append(", giftId=").append(giftId);
            sb.append(", userGiftNumLimit=").append(userGiftNumLimit);
            sb.append(", userGetGiftNum=").append(userGetGiftNum);
            sb.append(", userGiftNum=").append(userGiftNum);
            sb.append(", TimerInterval=").append(TimerInterval);
            sb.append('}');
            return sb.toString();
        }
    }//end of MeiPaiCallInfoRsp


}//end of MeiPaiCallApiProtocols class
