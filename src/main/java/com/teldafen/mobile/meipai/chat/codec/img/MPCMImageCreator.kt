package com.teldafen.mobile.meipai.chat.codec.img

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Makes the drawable of one chat-line icon (MPCMIcon.image), with the placeholder's text drawn
 * over it. Registered with MPCMTextFactory and used by the public chat parser.
 */
interface MPCMImageCreator {

    /** Whether this creator understands the image URI. */
    fun accept(image: String): Boolean

    /**
     * A drawable with its bounds set, [height] pixels high, or null if the image cannot be made.
     */
    fun create(context: Context, image: String, text: String, height: Int): Drawable?
}
