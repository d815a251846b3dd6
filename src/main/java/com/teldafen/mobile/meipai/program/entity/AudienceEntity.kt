/*
 * Gson-mapped audience record whose SerializedName keys match the fields of each audience list
 * item, typed as MPAudience.
 */
package com.teldafen.mobile.meipai.program.entity

import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.program.repository.MPAudience

data class AudienceEntity(
    @SerializedName("uid") val uid: Long,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("consumeTop") val consumeTop: Int,
    @SerializedName("guardType") val guardType: Int
) : MPAudience
