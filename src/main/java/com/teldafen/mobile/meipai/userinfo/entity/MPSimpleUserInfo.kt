package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * One entry of user/listSimpleInfo.
 */
data class MPSimpleUserInfo(
    @SerializedName("uid") val uid: Long = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = ""
)
