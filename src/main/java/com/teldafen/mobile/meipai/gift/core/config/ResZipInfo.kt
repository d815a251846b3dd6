/*
 * Bundles a file path, destination, URL and optional gift message with a callback receiving a
 * CallBackMessage.
 */
package com.teldafen.mobile.meipai.gift.core.config

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage

class ResZipInfo(val filePath: String, val dest: String, val url: String, val giftMessage: GiftMessage?, val callback: (CallBackMessage) -> Unit)
