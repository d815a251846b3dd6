package com.teldafen.mobile.meipai.gift.event;

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holder of the live room's pending gift messages; the queue is null until set.
 */
public class EventGift {

    private ConcurrentLinkedQueue<GiftMessage> giftMessages;

    public ConcurrentLinkedQueue<GiftMessage> getGiftMessages() {
        return giftMessages;
    }

    public void setGiftMessages(ConcurrentLinkedQueue<GiftMessage> giftMessages) {
        this.giftMessages = giftMessages;
    }
}
