package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName

/**
 * 订阅房间所有广播消息请求返回结构
 */
data class MPSubscribeBroadcastRspData(
    @SerializedName("extInfo") val extInfo: String
)
