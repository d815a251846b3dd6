package com.teldafen.mobile.meipai.gift.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer to the barrage configuration query: status 0 means barrage is allowed, and each list
 * entry describes one barrage type (keys bs_id, bs_label, bs_style, priority, gift_id, unit_price,
 * remain_num).
 */
public class EventBarrageType {

    public static class BarrageTypeRsp {
        public Integer status;
        public List<Map<String, String>> list;

        public BarrageTypeRsp(Integer status, List<Map<String, String>> list) {
            this.status = status;
            this.list = list != null ? list : new ArrayList<Map<String, String>>();
        }
    }

    private final BarrageTypeRsp rsp;

    public EventBarrageType(BarrageTypeRsp rsp) {
        this.rsp = rsp;
    }

    public BarrageTypeRsp getRsp() {
        return rsp;
    }
}
