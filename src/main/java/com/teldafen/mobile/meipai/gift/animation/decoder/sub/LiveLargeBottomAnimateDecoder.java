/*
 * Accepts large gift messages at LEVEL_BOTTOM only and leaves placement, ordering and lifecycle to
 * LiveLargeAnimateDecoder.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;

import java.util.ArrayList;

/**
 * 大礼物的底层（level 1）渲染。
 */

public class LiveLargeBottomAnimateDecoder extends LiveLargeAnimateDecoder {

    public LiveLargeBottomAnimateDecoder(Context context, ViewGroup viewGroup, GiftMessageDispatcher
                                         giftMessageDispatcher) {
        super(context, viewGroup, giftMessageDispatcher);
    }

    @Override
    public boolean checkGiftMessageFitDecoder(GiftMessage message) {
        return message != null && message.getLevel() ==
                GiftMessage.LEVEL_BOTTOM && message.getGift_type() ==
                desireGiftMessageType();
    }

    @Override
    public boolean checkGiftMessageFitDecoder (ArrayList<GiftMessage> gifts) {
        // A batch is judged by its first message alone, so the rest are assumed to share its type
        // and level; a null or empty list is rejected.
        return gifts != null && !gifts.isEmpty() && gifts.get(0).getGift_type() ==
                desireGiftMessageType() && gifts.get(0).getLevel() ==
                GiftMessage.LEVEL_BOTTOM;
    }
}
