package com.teldafen.mobile.meipai.chat.message.passthrough.protocol

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 服务端规定的包装
 */
data class MPCMBroadcastData(
    @SerializedName("biz") @JsonAdapter(MPCMCompatIOSBizDeserializer::class) val biz: String? = null,
    @SerializedName("msg") val mpcmText: String
)
