package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * Basic user info (anchor/info type 1).
 *
 * @param subscribeStatus 1 when the logged-in user follows this user
 * @param mpuid the user's id in the MP app
 */
data class MPBasicUserInfo(
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("mpuid") val mpuid: Long = 0,
    @SerializedName("subscribeStatus") var subscribeStatus: Int = 0
) : MPUserInfo()
