package com.teldafen.mobile.meipai.config.data

import com.google.gson.annotations.SerializedName

/**
 * 心动瞬间表情包配置
 *
 * @param id          id
 * @param image       表情对应图片？
 * @param category    类型
 * @param file        表情对应的资源文件的url或者唯一标识符
 * @param sort        排序
 * @param useTimeStamp 标志当前表情使用时的时间戳
 */
data class MPEmotionFilterConfig(
        @SerializedName("id") val id: Int,
        @SerializedName("image") val image: String,
        @SerializedName("category") val category: Int,
        @SerializedName("file") val file: String,
        @SerializedName("sort") val sort: Int,
        @Transient var useTimeStamp: Long
) : MPLiveConfig
