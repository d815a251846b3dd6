/*
 * Fixes the icon's size once, in the constructor. The height is given, and the width is the
 * largest of three values: the text width plus padding, the image width scaled to that height, and
 * the height itself. So the icon is never narrower than it is tall. An image set later through
 * setImage is stretched to those bounds and is not measured again. draw paints the image first and
 * the text over it, and alpha and colour filter go to both.
 */
package com.teldafen.mobile.meipai.chat.codec.img

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An icon of a chat line: an optional background image with the icon text centred over it. The
 * image may arrive later (setImage), e.g. after a download.
 */
class MPCMIconDrawable(
    private val text: String,
    private val height: Int,
    image: Drawable? = null
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = height * 0.6f
        textAlign = Paint.Align.CENTER
    }

    /**
     * Set to null before the init block runs; the init block then stores the constructor's image
     * through setImage.
     */
    private var image: Drawable? = null

    /**
     * Example: height 40 gives textSize 24 and padding 24, so text measuring 44 px yields width
     * 68, while a 100x50 image would scale to 80 and set the width instead. setImage runs after
     * setBounds so the image gets the final bounds.
     */
    init {
        // "#" only reserves the place of an image, so it is not drawn.
        val textWidth = if (showText()) paint.measureText(text) + height * 0.6f else 0f
        val imageWidth = image?.let { scaledWidth(it) } ?: 0
        setBounds(0, 0, maxOf(textWidth.toInt(), imageWidth, height), height)
        setImage(image)
    }

    private fun showText() = text.isNotEmpty() && text != "#"

    /**
     * Keeps the aspect ratio at this height; an image with no intrinsic size counts as square.
     */
    private fun scaledWidth(d: Drawable): Int {
        val w = d.intrinsicWidth
        val h = d.intrinsicHeight
        return if (w > 0 && h > 0) w * height / h else height
    }

    fun setImage(drawable: Drawable?) {
        image = drawable
        drawable?.setBounds(bounds)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        image?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
        if (showText()) {
            // Ascent is negative, so subtracting half of descent plus ascent puts the middle of
            // the glyphs on the vertical centre.
            val y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, bounds.exactCenterX(), y, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        image?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        image?.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = bounds.width()

    override fun getIntrinsicHeight(): Int = height
}
