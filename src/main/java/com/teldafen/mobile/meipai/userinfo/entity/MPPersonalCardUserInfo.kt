package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * Personal card data (anchor/info type 2).
 *
 * @param sex 1 male, anything else female
 * @param subscribeStatus 1 when the logged-in user follows this user
 * @param levelList the user's levels, each shown as a block; their medals are the level medals
 */
data class MPPersonalCardUserInfo(
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("avatarFrame") val avatarFrame: String = "",
    @SerializedName("sex") val sex: Int = 0,
    @SerializedName("city") val city: String = "",
    @SerializedName("signature") val signature: String = "",
    @SerializedName("fans") var fans: Int = 0,
    @SerializedName("subscribeStatus") var subscribeStatus: Int = 0,
    @SerializedName("medalList") val medalList: List<MPMedal> = emptyList(),
    @SerializedName("levelList") val levelList: List<MPLevel> = emptyList()
) : MPUserInfo()
