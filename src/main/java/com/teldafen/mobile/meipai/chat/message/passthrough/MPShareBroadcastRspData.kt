package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName

/**
 * 分享直播广播返回结构
 */
data class MPShareBroadcastRspData(
    @SerializedName("extInfo") val extInfo: String
)
