/*
 * Encodes the balance query and decodes its reply. The caller fills a PQueryBalancesReq through
 * its setters and by adding to the collections that getMoneyType and getExtendInfo return, and
 * encoding then writes the fields in wire order. unString decodes a reply into a result code, the
 * uid, one map per balance entry and an extend map, all exposed through getters. Each class
 * implements one direction, and its other method is empty.
 */
package com.teldafen.mobile.meipai.pay;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint8;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美拍余额查询协议。The request and the reply share one max type and differ by min type.
 */
public class MPPayProtocol {

    /**
     * Must run before the reply can be decoded as PQueryBalancesRsp; MPPayCoreImpl calls it in init.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PQueryBalancesReq.class, PQueryBalancesRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_PAY_MEIPAI = new Uint32(8881);
    }

    public static final class MsgMinType {
        public static final Uint32 MSG_MIN_QUERY_BALANCES_REQ = new Uint32(1);
        public static final Uint32 MSG_MIN_QUERY_BALANCES_RSP = new Uint32(2);
    }

    /**
     * 查询余额请求. Wire order: uid, accounttype, appData, money types (count, then each), extend map.
     */
    public static class PQueryBalancesReq implements IEntProtocol {
        private Uint32 uid = new Uint32(0);
        private Uint8 accounttype = new Uint8(0);
        private String appData = "";
        /**
         * There is no setter; callers add types to the list that getMoneyType returns, and that
         * same list object is encoded.
         */
        private List<Uint32> moneyType = new ArrayList<>();
        private Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_PAY_MEIPAI;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MSG_MIN_QUERY_BALANCES_REQ;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            pack.push(accounttype);
            pack.push(appData);
            // The count comes before the entries so the reader knows how many uint32 values
            // follow; for example, types [1, 2] are written as 2, 1, 2.
            pack.push(new Uint32(moneyType.size()));
            for (Uint32 type : moneyType) {
                pack.push(type);
            }
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            // bs must be non-null, otherwise this call throws after packing.
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
        }

        public Uint32 getUid() {
            return uid;
        }

        public void setUid(Uint32 uid) {
            this.uid = uid;
        }

        public Uint8 getAccounttype() {
            return accounttype;
        }

        public void setAccounttype(Uint8 accounttype) {
            this.accounttype = accounttype;
        }

        public String getAppData() {
            return appData;
        }

        public void setAppData(String appData) {
            this.appData = appData;
        }

        public List<Uint32> getMoneyType() {
            return moneyType;
        }

        public Map<String, String> getExtendInfo() {
            return extendInfo;
        }

        @Override
        public String toString() {
            return "PQueryBalancesReq{uid=" + uid + ", appData=" + appData + ", moneyType=" + moneyType + "}";
        }
    }

    /**
     * 查询余额回包. Wire order: result, uid, then the balance entries (count, then for each a
     * uint32-to-string map: key 1 money type, key 2 balance in cents), then the extend map.
     */
    public static class PQueryBalancesRsp implements IEntProtocol {
        private Uint32 result = new Uint32(0);
        private Uint32 uid = new Uint32(0);
        private List<Map<Uint32, String>> payRsp = new ArrayList<>();
        private Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_PAY_MEIPAI;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MSG_MIN_QUERY_BALANCES_RSP;
        }

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            int count = up.popUint32().intValue();
            for (int i = 0; i < count; i++) {
                Map<Uint32, String> item = new HashMap<>();
                // Each entry carries its own pair count, then that many pairs of a uint32 key and
                // a string value. For example, size 2 with pairs (1, "10") and (2, "500") gives
                // money type 10 with a balance of 500 cents.
                int size = up.popUint32().intValue();
                for (int j = 0; j < size; j++) {
                    Uint32 key = up.popUint32();
                    // A key repeated within one entry overwrites the earlier value.
                    item.put(key, up.popString());
                }
                // Entries are appended, so payRsp keeps wire order.
                payRsp.add(item);
            }
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        public Uint32 getResult() {
            return result;
        }

        public Uint32 getUid() {
            return uid;
        }

        public List<Map<Uint32, String>> getPayRsp() {
            return payRsp;
        }

        public Map<String, String> getExtendInfo() {
            return extendInfo;
        }

        @Override
        public String toString() {
            return "PQueryBalancesRsp{result=" + result + ", uid=" + uid + ", payRsp=" + payRsp + "}";
        }
    }
}
