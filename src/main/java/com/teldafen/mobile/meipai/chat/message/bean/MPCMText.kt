package com.teldafen.mobile.meipai.chat.message.bean

import com.google.gson.annotations.SerializedName

/**
 * One chat line as it travels on the wire (see MeiPaiChannelMessageCodec).
 *
 * text holds the plain text with one placeholder token per nickname or icon; the N-th token is
 * replaced by the entry of textUsers or textIcons whose index is N. Colours are "#aarrggbb", or
 * null for the default.
 */
data class MPCMText(
    @SerializedName("textUsers") val textUsers: List<MPCMUserInfo> = emptyList(),
    @SerializedName("text") val text: String = "",
    @SerializedName("textIcons") val textIcons: List<MPCMIcon> = emptyList(),
    @SerializedName("textColor") val textColor: String? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null
)
