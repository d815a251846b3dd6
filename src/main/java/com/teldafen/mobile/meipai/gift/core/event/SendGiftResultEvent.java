package com.teldafen.mobile.meipai.gift.core.event;

import java.util.Map;

/**
 * Result of a gift send. For PaidType, paidGiftProtocolRsp holds the server's result (0 success)
 * and the extend info sent with the gift.
 */
public class SendGiftResultEvent {

    /**
     * Server answer to a paid gift.
     */
    public static class PaidGiftProtocolRsp {
        public Integer result;
        public Map<String, String> detailInfo;

        public PaidGiftProtocolRsp(Integer result, Map<String, String> detailInfo) {
            this.result = result;
            this.detailInfo = detailInfo;
        }

        @Override
        public String toString() {
            return "PaidGiftProtocolRsp{result=" + result + ", detailInfo=" + detailInfo + "}";
        }
    }

    private final SendGiftResultEventType type;
    private final PaidGiftProtocolRsp paidGiftProtocolRsp;

    public SendGiftResultEvent(SendGiftResultEventType type, PaidGiftProtocolRsp paidGiftProtocolRsp) {
        this.type = type;
        this.paidGiftProtocolRsp = paidGiftProtocolRsp;
    }

    public SendGiftResultEventType getType() {
        return type;
    }

    public PaidGiftProtocolRsp getPaidGiftProtocolRsp() {
        return paidGiftProtocolRsp;
    }
}
