package com.teldafen.mobile.meipai.chat.message.bean

import com.google.gson.annotations.SerializedName

/**
 * A clickable nickname at placeholder [index] of a chat line.
 */
data class MPCMUserInfo(
    @SerializedName("uid") val uid: Long,
    @SerializedName("nickName") val nickName: String,
    @SerializedName("index") val index: Int,
    @SerializedName("clickAction") val clickAction: String? = null
)
