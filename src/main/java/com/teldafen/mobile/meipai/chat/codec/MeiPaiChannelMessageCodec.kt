package com.teldafen.mobile.meipai.chat.codec

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText

/**
 * Wire form of a chat line: "[MP]" followed by the JSON of the whole MPCMText.
 *
 * The plain text marks each nickname and each icon with a placeholder token. Tokens carry no
 * index: the N-th token of the text (counting both kinds) belongs to the user or icon whose index
 * is N, which is the order MPCMTextFactory hands out indices in.
 */
object MeiPaiChannelMessageCodec {

    const val PREFIX = "[MP]"

    /** Marks a nickname. */
    const val USER_TOKEN = "\uE000"

    /** Opens an icon token; the icon's visible text follows up to ICON_END. */
    const val ICON_START = "\uE001"

    const val ICON_END = "\uE002"

    /** Finds both kinds of token, in text order; group 1 is an icon's text. */
    val TOKEN_PATTERN = Regex("$USER_TOKEN|$ICON_START([^$ICON_END]*)$ICON_END")

    private val gson = Gson()

    fun serialize(text: MPCMText): String = PREFIX + gson.toJson(text)

    /**
     * @throws IllegalArgumentException when the text is not a serialized chat line
     * @throws JsonParseException when its JSON is broken
     */
    fun deserialize(text: String): MPCMText {
        require(text.startsWith(PREFIX)) { "not a chat line: $text" }
        return gson.fromJson(text.substring(PREFIX.length), MPCMText::class.java)
            ?: throw JsonParseException("empty chat line: $text")
    }

    /** Nickname token. */
    fun placeHolder(): String = USER_TOKEN

    /** Icon token that shows [text] (e.g. "#", "Lv20" or a gift name) over the icon. */
    fun placeHolder(text: String): String = ICON_START + text.replace(ICON_END, "") + ICON_END
}
