package com.teldafen.mobile.meipai.chat.message.bean

import com.google.gson.annotations.SerializedName

/**
 * An image at placeholder [index] of a chat line. image is an http(s) URI or
 * local://image/<group>?name=<drawable name>; the placeholder's own text is drawn over it.
 */
data class MPCMIcon(
    @SerializedName("image") val image: String,
    @SerializedName("index") val index: Int,
    @SerializedName("clickAction") val clickAction: String? = null
)
