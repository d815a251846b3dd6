package com.teldafen.mobile.meipai.chat.codec.img

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.content.ContextCompat
import com.teldafen.mobile.meipai.R

/**
 * local://image/<group>?name=<drawable name>: a drawable of this plug-in, found by name
 * (gift_background_image, user_level_1..5), with the icon text drawn over it.
 */
class MPCMLocalImageCreator : MPCMImageCreator {

    override fun accept(image: String): Boolean = image.startsWith("local://image/")

    override fun create(context: Context, image: String, text: String, height: Int): Drawable? {
        val name = Uri.parse(image).getQueryParameter("name") ?: return null
        val id = drawableId(name) ?: return null
        return MPCMIconDrawable(text, height, ContextCompat.getDrawable(context, id))
    }

    /** The plug-in's own drawable of that name; its R does not depend on the app's package. */
    private fun drawableId(name: String): Int? = try {
        R.drawable::class.java.getField(name).getInt(null)
    } catch (e: Exception) {
        null
    }
}
