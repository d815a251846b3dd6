/*
 * Narrows the small gift decoder to messages marked LEVEL_TOP, reusing all of the parent's slot,
 * combo, egg and loading logic.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;

import java.util.ArrayList;

public class LiveSmallTopGiftAnimateDecoder extends LiveSmallGiftAnimateDecoder {

    public LiveSmallTopGiftAnimateDecoder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public boolean checkGiftMessageFitDecoder(GiftMessage giftMessage) {
        // Only LEVEL_TOP gifts of this decoder's own type are accepted, so egg messages never pass
        // this check.
        return giftMessage != null
                && giftMessage.getLevel() == GiftMessage.LEVEL_TOP
                && giftMessage.getGift_type() == desireGiftMessageType();
    }

    /**
     * Only the first message's type and level are checked; the rest of the list is not inspected.
     */
    @Override
    public boolean checkGiftMessageFitDecoder(ArrayList<GiftMessage> giftMessageList) {
        return giftMessageList != null
                && !giftMessageList.isEmpty()
                && giftMessageList.get(0).getGift_type() == desireGiftMessageType()
                && giftMessageList.get(0).getLevel() == GiftMessage.LEVEL_TOP;
    }
}
