/*
 * Wraps a response for a streamer's received-gift totals: a code and a message, and a data object
 * holding the score and the gift count.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 主播收礼物总数
 *
 */
public class UserReceivedGiftSumBean extends BaseBean {
    private String code;
    private String message;
    private GiftSumBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GiftSumBean getData() {
        return data;
    }

    public void setData(GiftSumBean data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing instance,
     * as in outer.new GiftSumBean(). Both totals are boxed and may be null.
     */
    public class GiftSumBean extends BaseBean {
        private Long score;
        private Long giftCount;

        public Long getScore() {
            return score;
        }

        public void setScore(Long score) {
            this.score = score;
        }

        public Long getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(Long giftCount) {
            this.giftCount = giftCount;
        }
    }

}
