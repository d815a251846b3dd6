/*
 * Defines the wire messages for channel activities. Each nested class passes the shared major type
 * 8885 and its own minor type to the EntProtocolAdapter constructor, and holds the fields of one
 * message. Requests override toString(ByteString) to push their fields into a Pack and store the
 * bytes. Responses and broadcasts override unString to pop fields from an Unpack in a fixed order.
 * registerProtocols hands the classes to ProtosMapper, and each pack or unpack order has to match
 * the peer's byte layout, since fields are read one after another with no tags.
 */
package com.teldafen.mobile.meipai.webact.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.EntProtocolAdapter;

import java.util.HashMap;
import java.util.Map;

public class MPChannelRevenueProtocol {
    /**
     * Passes one array of twelve classes to ProtosMapper, and every message class declared below
     * appears in it exactly once.
     */
    public static void registerProtocols() {
        ProtosMapper.add(new Class[]{
                PActivityChannelInfoReq.class,
                PActivityChannelInfoResp.class,
                PTouchuanMsgBC.class,
                PTouchuanMsgReq.class,
                PTouchuanMsgRsp.class,
                PActivityQueryMedalResp.class,
                PActivityChannelInfoNewActiveResp.class,
                PTouchuanMsgNewAcitiveRsp.class,
                PTouchuanMsgNewActiveBC.class,
                PActivityMobCommonBC.class,
                PActivityComTopLeftCornerNotice.class,
                PActivityXiaomiRightCornerNotice.class,
        });
    }

    // 最大最小type通信常数设定
    public static final class MsgMaxType {
        /**
         * Major type shared by every message in this file; each constructor passes it as the first
         * argument to EntProtocolAdapter.
         */
        public static final Uint32 ACTIVITY_MAX = new Uint32(8885);
    }

    /**
     * Minor types that tell the messages apart under the shared major type; each of the values 1,
     * 2, 40, 41, 42, 46, 51, 52, 53, 56, 1026 and 1028 is used by exactly one class below.
     */
    public static class MsgMinType {
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFO_REQ = new Uint32(1);
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFO_RESP = new Uint32(2);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_REQ = new Uint32(40);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_RSP = new Uint32(41);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_BC = new Uint32(42);
        public static final Uint32 ACTIVITY_MIN_MEDAL_INFO_RESP = new Uint32(46);                   //勋章查询
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP = new Uint32(51);          //新活动通用
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFONEWACTIVE_RESP = new Uint32(52);         //活动和任务状态的查询
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_BC = new Uint32(53);    //透传新活动广播
        public static final Uint32 ACTIVITY_MIN_MOB_COMMON_BC = new Uint32(56);                     //活动广播通用

        //常规活动推送
        public static final Uint32 ACTIVITY_MIN_CITY_NEW_START_RESP = new Uint32(1026);
        public static final Uint32 ACTIVITY_MIN_MI_RIGHT_CONER_NOTICE = new Uint32(1028);        //小米活动推送

    }

    /**
     * 查询活动是否显示和任务状态(传播功能)
     */
    public static class PActivityChannelInfoReq extends EntProtocolAdapter {
        /**
         * Integer and string parameters of the query; both maps start empty and are packed
         * unconditionally, the Uint32 map first.
         */
        public Map<String, Uint32>mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String> mData = new HashMap<String, String>();

        public PActivityChannelInfoReq() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_CHANNEL_INFO_REQ);
        }

        @Override
        public void toString(ByteString byteString) {
            // Marshals into a fresh Pack, the Uint32 map before the string map, then stores the
            // bytes in byteString; swapping the two calls changes the layout the receiver reads.
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
            byteString.setBytes(pack.toBytes());
        }
    }

    /**
     * Pushed notice with the same five-field layout as PActivityChannelInfoResp, but registered
     * under minor type 1026 (ACTIVITY_MIN_CITY_NEW_START_RESP) instead of 2.
     */
    public static class PActivityComTopLeftCornerNotice extends EntProtocolAdapter {
        /**
         * Fields start as an empty string, 0 and empty maps, so toString before unString prints
         * empty values rather than null.
         */
        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32>mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String>mUrlMap = new HashMap<String, String>(); // 返回的url
        public Map<String, String>mData = new HashMap<String, String>();

        public PActivityComTopLeftCornerNotice() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_CITY_NEW_START_RESP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Pops in wire order: channel info string, open flag, Uint32 map, url map, data map;
            // each read starts where the previous one stopped, so reordering these lines misreads
            // every later field. The maps are passed in as they are and are not cleared here
            // first.
            Unpack unpack = new Unpack(byteString.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            // Readable dump of all five fields for logging; each map prints through
            // HashMap.toString, for example {k=v}.
            return "PActivityComTopLeftCornerNotice{" +
                    "sChannelInfoStr='" + sChannelInfoStr + '\'' +
                    ", isActOpen=" + isActOpen +
                    ", mIntInfo=" + mIntInfo +
                    ", mUrlMap=" + mUrlMap +
                    ", mData=" + mData +
                    '}';
        }
    }

    /**
     * Response under minor type 2, next to the query request under minor type 1; same five-field
     * layout as the notices in this file.
     */
    public static class PActivityChannelInfoResp extends EntProtocolAdapter {
        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32>mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String>mUrlMap = new HashMap<String, String>(); // 返回的url
        public Map<String, String>mData = new HashMap<String, String>();

        public PActivityChannelInfoResp() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_CHANNEL_INFO_RESP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Same read order as the other channel-info messages: string, Uint32 flag, then the
            // Uint32, url and data maps.
            Unpack unpack = new Unpack(byteString.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            return "PActivityChannelInfoResp{" +
                    "sChannelInfoStr='" + sChannelInfoStr + '\'' +
                    ", isActOpen=" + isActOpen +
                    ", mIntInfo=" + mIntInfo +
                    ", mUrlMap=" + mUrlMap +
                    ", mData=" + mData +
                    '}';
        }
    }

    /**
     * 查询活动是否显示和任务状态(新传播功能)
     */
    public static class PActivityChannelInfoNewActiveResp extends EntProtocolAdapter {
        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32>mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String>mUrlMap = new HashMap<String, String>(); // 返回的url
        public Map<String, String>mData = new HashMap<String, String>();

        public PActivityChannelInfoNewActiveResp() {
            super(MsgMaxType.ACTIVITY_MAX,MsgMinType.ACTIVITY_MIN_CHANNEL_INFONEWACTIVE_RESP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Reads the same fixed order as PActivityChannelInfoResp, so both types can be handled
            // with identical field access.
            Unpack unpack = new Unpack(byteString.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }
    }


    /**
     * 点击传播入口
     */
    public static class PTouchuanMsgReq extends EntProtocolAdapter {
        /**
         * JSON text sent as one string, with extra key-value pairs in extendInfo; both default to
         * empty.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PTouchuanMsgReq() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_REQ);
        }

        @Override
        public void toString(ByteString byteString) {
            // Pushes jsonStr first and extendInfo after it; the response and broadcast classes
            // below read back this same string-then-map layout.
            Pack pack = new Pack();
            pack.push(jsonStr);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            byteString.setBytes(pack.toBytes());
        }
    }
    /**
     * 点击传播返回
     */
    public static class PTouchuanMsgRsp extends EntProtocolAdapter {
        /**
         * Response under minor type 41; same two fields as the request.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PTouchuanMsgRsp() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_RSP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Pops the JSON string and then the string map, the reverse of nothing but the same
            // order the request uses.
            Unpack unpack = new Unpack(byteString.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }
    /**
     * 新点击传播返回
     */
    public static class PTouchuanMsgNewAcitiveRsp extends EntProtocolAdapter {
        /**
         * Response under minor type 51 with the string-then-map layout of PTouchuanMsgRsp.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PTouchuanMsgNewAcitiveRsp() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Same two-step read as PTouchuanMsgRsp: the JSON string, then extendInfo.
            Unpack unpack = new Unpack(byteString.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    /**
     * 新点击传播广播
     */
    public static class PTouchuanMsgNewActiveBC extends EntProtocolAdapter {
        /**
         * Broadcast under minor type 53; layout matches the other JSON-plus-map messages.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PTouchuanMsgNewActiveBC() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_BC);
        }

        @Override
        public void unString(ByteString byteString) {
            // Reads jsonStr before extendInfo; a sender writing the map first would leave both
            // fields misread.
            Unpack unpack = new Unpack(byteString.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }



    /**
     * url
     * json
     * extendInfo
     */
    public static class PActivityMobCommonBC extends EntProtocolAdapter {
        /**
         * Broadcast under minor type 56 carrying two strings before the map, where the other
         * broadcasts carry one.
         */
        public String url = "";
        public String json = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();
        public PActivityMobCommonBC() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_MOB_COMMON_BC);
        }

        @Override
        public void unString(ByteString byteString) {
            // Pops url before json, then extendInfo; with two strings in a row only their position
            // tells them apart, so swapping these lines swaps the values.
            Unpack unpack = new Unpack(byteString.getBytes());
            url = unpack.popString();
            json = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    /**
     * 点击传播动广播
     */
    public static class PTouchuanMsgBC extends EntProtocolAdapter {
        /**
         * Broadcast under minor type 42; same string-then-map layout as PTouchuanMsgRsp.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PTouchuanMsgBC() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_BC);
        }

        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            // The JSON string comes first, then extendInfo.
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    /**
     * 查询勋章的时候得到的结果
     */
    public static class PActivityQueryMedalResp extends EntProtocolAdapter{
        /**
         * User id as a Uint32 starting at 0, followed by string key-value medal data.
         */
        public Uint32 uid = new Uint32(0);
        public Map<String, String>data = new HashMap<String, String>();

        public PActivityQueryMedalResp() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_MEDAL_INFO_RESP);
        }

        @Override
        public void unString(ByteString byteString) {
            // Reads the Uint32 uid before the map; the data map is filled from whatever follows it
            // in the bytes.
            Unpack unpack = new Unpack(byteString.getBytes());
            uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, data);
        }
    }

    /**
     * 小米右角活动推送
     */
    public static class PActivityXiaomiRightCornerNotice extends EntProtocolAdapter {
        /**
         * Left without an initializer, so it stays null until unString runs and toString prints it
         * as 'null'; isActOpen starts as Uint32(-1) rather than the 0 used by the other notices.
         */
        public String sChannelInfoStr;
        public Uint32 isActOpen = new Uint32(-1);
        public Map<String, Uint32>mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String>mUrlMap = new HashMap<String, String>(); // 返回的url
        public Map<String, String>mData = new HashMap<String, String>();

        public PActivityXiaomiRightCornerNotice() {
            super(MsgMaxType.ACTIVITY_MAX, MsgMinType.ACTIVITY_MIN_MI_RIGHT_CONER_NOTICE);
        }

        @Override
        public void unString(ByteString byteString) {
            // Same five-field order as the other channel-info messages, under minor type 1028.
            Unpack unpack = new Unpack(byteString.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            // Dumps all five fields; before unString runs, sChannelInfoStr appears as 'null' in
            // the output.
            return "PActivityXiaomiRightCornerNotice{" +
                    "sChannelInfoStr='" + sChannelInfoStr + '\'' +
                    ", isActOpen=" + isActOpen +
                    ", mIntInfo=" + mIntInfo +
                    ", mUrlMap=" + mUrlMap +
                    ", mData=" + mData +
                    '}';
        }
    }

}
