/*
 * Holds the anchor profile inside the task response: nickname, avatar images, sex, level with its
 * icons, and current and next-level experience. Gson fills the fields by their serialized names; a
 * missing string stays null and a missing number stays 0.
 */
package com.teldafen.mobile.meipai.task.dto

import com.google.gson.annotations.SerializedName

data class AnchorInfo(
    /**
     * 主播昵称
     */
    @SerializedName("nickname") val nickname: String? = null,

    /**
     * 头像
     */
    @SerializedName("avatar") val avatar: String? = null,

    /**
     * 头像框
     */
    @SerializedName("avatarFrame") val avatarFrame: String? = null,

    /**
     * 性别
     */
    @SerializedName("sex") val sex: Int = 0,

    /**
     * 主播等级
     */
    @SerializedName("anchorLevel") val anchorLevel: Int = 0,

    /**
     * 等级图标
     */
    @SerializedName("anchorLevelIcon") val anchorLevelIcon: String? = null,

    /**
     * 头衔图标
     */
    @SerializedName("titleIcon") val titleIcon: String? = null,

    /**
     * 主播当前经验值
     */
    @SerializedName("exp") val exp: Int = 0,

    /**
     * 主播下一级经验值
     */
    @SerializedName("nextExp") val nextExp: Int = 0,
)
