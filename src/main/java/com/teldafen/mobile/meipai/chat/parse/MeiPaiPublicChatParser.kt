/*
 * Only messages whose text starts with the prefix are rewritten. Other messages, and lines whose
 * JSON fails to parse, go to the base parser. toSpannable walks the tokens in text order and
 * copies the plain text between them. Each token's running position picks the user or icon with
 * that index. The line colours cover the whole result, and the nickname colour is laid over each
 * nickname range last.
 */
package com.teldafen.mobile.meipai.chat.parse

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.MeiPaiChannelMessageCodec
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.publicchat.model.parser.PublicChatParser
import com.yy.mobile.util.log.MLog
import com.yymobile.core.channel.ChannelMessage

/**
 * Turns a "[MP]" chat line into what the chat list shows: each nickname token becomes the
 * nickname (highlighted), each icon token its image with the icon text over it, and the line's
 * text and background colours are applied. Any other message is shown as its plain text.
 */
class MeiPaiPublicChatParser : PublicChatParser() {

    /**
     * A null message is ignored; a null text counts as empty and goes to the base parser.
     */
    override fun parse(message: ChannelMessage?) {
        if (message == null) return
        val text = message.text ?: ""
        if (!text.startsWith(MeiPaiChannelMessageCodec.PREFIX)) {
            super.parse(message)
            return
        }
        // Errors from require or from Gson are logged, and the message falls back to plain
        // display.
        val line = try {
            MeiPaiChannelMessageCodec.deserialize(text)
        } catch (e: Exception) {
            MLog.error(TAG, "parse failed: $text", e)
            super.parse(message)
            return
        }
        val spannable = toSpannable(line, BasicConfig.getInstance().appContext)
        message.spannable = spannable
        // Filled only when empty, so a plain text set earlier is kept.
        if (message.pureText.isNullOrEmpty()) {
            message.pureText = spannable.toString()
        }
    }

    fun toSpannable(line: MPCMText, context: Context?): CharSequence {
        val builder = SpannableStringBuilder()
        val nicknames = mutableListOf<IntRange>()
        var last = 0
        // The index counts tokens of both kinds. For a nickname token, then " sent ", then an icon
        // token, the user with index 0 and the icon with index 1 are looked up.
        MeiPaiChannelMessageCodec.TOKEN_PATTERN.findAll(line.text).forEachIndexed { index, match ->
            builder.append(line.text, last, match.range.first)
            // range.last is inclusive, so copying resumes one past the token.
            last = match.range.last + 1
            val iconText = match.groups[1]?.value
            // Group 1 is null only for the nickname alternative; an icon token with no text gives
            // an empty string.
            if (iconText == null) {
                appendUser(builder, line, index)?.let { nicknames.add(it) }
            } else {
                appendIcon(builder, line, index, iconText, context)
            }
        }
        // Copies the text after the last token; with no tokens this is the whole text.
        builder.append(line.text, last, line.text.length)

        parseColor(line.textColor)?.let {
            // Covers the whole line, 0 to length, once the builder is complete.
            builder.setSpan(ForegroundColorSpan(it), 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        parseColor(line.backgroundColor)?.let {
            builder.setSpan(BackgroundColorSpan(it), 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Set after the line colour, so the nicknames keep their own colour.
        nicknames.forEach {
            // The IntRange end is inclusive, so one is added for the exclusive span end.
            builder.setSpan(ForegroundColorSpan(NICKNAME_COLOR), it.first, it.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /** The range the nickname takes, or null when the line has no user for this token. */
    private fun appendUser(builder: SpannableStringBuilder, line: MPCMText, index: Int): IntRange? {
        // A missing user or an empty nickname adds nothing and returns null, so no empty range
        // gets a span.
        val user = line.textUsers.firstOrNull { it.index == index } ?: return null
        val start = builder.length
        builder.append(user.nickName)
        return if (builder.length > start) start until builder.length else null
    }

    private fun appendIcon(builder: SpannableStringBuilder, line: MPCMText, index: Int, iconText: String, context: Context?) {
        val icon = line.textIcons.firstOrNull { it.index == index }
        // There is no drawable when the icon entry or the context is missing, when no creator
        // accepts the URI, or when it throws. The text is still appended, unstyled.
        val drawable = if (icon != null && context != null) {
            // Example: 16 dp at density 3.0 is 48 px; toInt truncates toward zero.
            val height = (ICON_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
            try {
                MPCMTextFactory.getImageCreator().create(context, icon.image, iconText, height)
            } catch (e: Exception) {
                MLog.error(TAG, "icon failed: ${icon.image}", e)
                null
            }
        } else null
        // "#" or empty text still takes one space, so the ImageSpan has a character to cover.
        val shown = if (iconText == "#" || iconText.isEmpty()) " " else iconText
        val start = builder.length
        builder.append(shown)
        if (drawable != null) {
            builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun parseColor(color: String?): Int? {
        // Color.parseColor throws IllegalArgumentException for unknown strings; those are logged
        // and the default colour stays.
        if (color.isNullOrEmpty()) return null
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            MLog.error(TAG, "bad colour $color")
            null
        }
    }

    companion object {
        private const val TAG = "MeiPaiPublicChatParser"
        private const val ICON_HEIGHT_DP = 16
        /**
         * ARGB colour. The literal exceeds Int.MAX_VALUE, so it is a Long, and toInt keeps the
         * same bits.
         */
        private const val NICKNAME_COLOR = 0xFF8AD4FF.toInt()
    }
}
