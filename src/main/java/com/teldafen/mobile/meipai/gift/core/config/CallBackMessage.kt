/*
 * Pairs an optional gift message with a ready flag for callbacks.
 */
package com.teldafen.mobile.meipai.gift.core.config

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage

class CallBackMessage(val message: GiftMessage?, val ready: Boolean)
