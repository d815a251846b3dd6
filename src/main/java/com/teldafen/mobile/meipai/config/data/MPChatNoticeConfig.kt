package com.teldafen.mobile.meipai.config.data

import com.google.gson.annotations.SerializedName

/**
 * 公聊文案配置
 *
 * @param id         id
 * @param text       消息内容
 * @param showTarget 显示时机
 */
data class MPChatNoticeConfig(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val text: String,
        @SerializedName("showTarget") val showTarget: Int
) : MPLiveConfig
