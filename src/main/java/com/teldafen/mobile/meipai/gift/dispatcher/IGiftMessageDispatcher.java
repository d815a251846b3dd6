/*
 * Contract for a gift dispatcher: take single or batched messages, react to an animation ending,
 * find a decoder per message, and clear or release state.
 */
package com.teldafen.mobile.meipai.gift.dispatcher;

import com.teldafen.mobile.meipai.gift.animation.decoder.INGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;

import java.util.ArrayList;

public interface IGiftMessageDispatcher {
	boolean receivedGiftMessage(GiftMessage giftMessage);

	boolean receivedGiftMessage(ArrayList<GiftMessage> giftMessageArrayList);

	void callOnGiftImageAnimDismisss();

	INGiftAnimateDecoder findDecoderDealGiftMessage(GiftMessage giftMessage);

	void clear();

	void release();
}
