package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * desc   : 进场广播响应：一次可带多条进场消息
 * </pre>
 */
data class MPEnterBroadcastRspWrapperData(
    @SerializedName("list")
    val list: List<MPEnterBroadcastRspData> = emptyList()
)
