package com.teldafen.mobile.meipai.config.data

import com.google.gson.annotations.SerializedName

/**
 * 心动瞬间表情包配置V2
 *
 * @param id          贴纸id
 * @param image       表情对应图片
 * @param categoryId    类型id
 * @param categoryName    类型名称
 * @param stickerFile        表情对应的资源文件的url或者唯一标识符
 * @param sort        排序
 * @param useTimeStamp 标志当前表情使用时的时间戳
 */
data class MPEmotionFilterConfigV2(
    @SerializedName("categoryId") val categoryId: String,
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("id") val id: Int,
    @SerializedName("image") val image: String,
    @SerializedName("sort") val sort: Int,
    @SerializedName("stickerFile") val stickerFile: String,
    @Transient var useTimeStamp: Long
) : MPLiveConfig
