package com.teldafen.mobile.meipai.chat.codec.img

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Hands each image to the first creator that accepts it. The list is the factory's live
 * copy-on-write list, so creators registered later are used too.
 */
class MPCMImageCreatorWrapper(private val creators: List<MPCMImageCreator>) : MPCMImageCreator {

    override fun accept(image: String): Boolean = creators.any { it.accept(image) }

    override fun create(context: Context, image: String, text: String, height: Int): Drawable? =
        creators.firstOrNull { it.accept(image) }?.create(context, image, text, height)
}
