package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * A level of a user on the personal card: its value and name, the block's background image, and
 * the id of the medal in the card's medal list that stands for it.
 */
data class MPLevel(
    @SerializedName("level") val level: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("background") val background: String = "",
    @SerializedName("medalId") val medalId: Int = 0
)
