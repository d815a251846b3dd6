package com.teldafen.mobile.meipai.config.data

import com.google.gson.annotations.SerializedName

/**
 * 聊天室引导文案配置
 *
 * @param id     id
 * @param text   引导内容
 * @param gender 性别
 */
data class MPChatGuideConfig(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val text: String,
        @SerializedName("sex") @Gender val gender: Int
) : MPLiveConfig
