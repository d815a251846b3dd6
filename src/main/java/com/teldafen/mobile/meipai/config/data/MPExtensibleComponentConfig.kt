package com.teldafen.mobile.meipai.config.data

import android.support.annotation.IntRange

import com.google.gson.annotations.SerializedName

/**
 * 弹幕上热点相关配置项。包括标识id,点击事件类型actionType;热点标题title，图标地址image，展示位置，展示主体;
 *
 * @param schema 对应配置中的 yyMobile 字段。
 */
data class MPExtensibleComponentConfig(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("image") val image: String? = null,
        @SerializedName("showPosition") @IntRange(from = 1,
                to = 3) val showPosition: Int,
        @SerializedName("showTarget") @ShowTarget val showTarget: Int,
        @SerializedName("showType") @ShowType val showType: Int,
        @SerializedName("actionType") val actionType: Int,
        @SerializedName("action") val action: String? = null,
        @SerializedName("yyMobile") val schema: String? = null,
        @SerializedName("sort") val sort: Int = 0
) : MPLiveConfig
