package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * What a chat line shows of its sender (anchor/info type 3): nickname, user level and medals.
 */
data class MPChatUserInfo(
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("userLevel") val userLevel: Int = 0,
    @SerializedName("medalList") val medalList: List<MPMedal> = emptyList()
) : MPUserInfo()
