package com.teldafen.mobile.meipai.userinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * A medal of a user: its id (level or activity medal) and icon URL.
 */
data class MPMedal(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("icon") val icon: String? = null
)
