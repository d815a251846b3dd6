/*
 * Generic reply wrapper; the caller treats code 0 with non-null data as success.
 */
package com.teldafen.mobile.meipai.task.dto

import com.google.gson.annotations.SerializedName

data class BaseHttpResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
)
