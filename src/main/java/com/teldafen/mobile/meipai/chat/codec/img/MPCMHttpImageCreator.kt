package com.teldafen.mobile.meipai.chat.codec.img

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * http(s) images (medal icons): the icon is returned at once, at its final height, and its
 * picture is filled in when Glide has loaded it.
 */
class MPCMHttpImageCreator : MPCMImageCreator {

    private val mainThread = Handler(Looper.getMainLooper())

    override fun accept(image: String): Boolean =
        image.startsWith("http://") || image.startsWith("https://")

    override fun create(context: Context, image: String, text: String, height: Int): Drawable? {
        val icon = MPCMIconDrawable(text, height)
        val appContext = context.applicationContext ?: context
        // Glide starts loads on the main thread only.
        mainThread.post {
            Glide.with(appContext).load(image).into(object : SimpleTarget<Drawable>(height, height) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    icon.setImage(resource)
                }
            })
        }
        return icon
    }
}
