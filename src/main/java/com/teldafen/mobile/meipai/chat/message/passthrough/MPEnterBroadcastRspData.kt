package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData

/**
 * <pre>
 * desc   : 进场广播响应数据
 * </pre>
 */
data class MPEnterBroadcastRspData(

    /**
     * 发射者语音房ID
     */
    @SerializedName("aid")
    val aid: Long,

    /**
     * 发射者uid
     */
    @SerializedName("uid")
    val uid: Long,

    /**
     * 发射者昵称
     */
    @SerializedName("nick")
    val nick: String,

    /**
     * 是否是ios用户
     */
    @SerializedName("isIos")
    val isIOS: Int,

    /**
     * 消息体
     */
    @SerializedName("extInfo")
    @JsonAdapter(MPCMBroadcastDataDeserializer::class)
    val extInfo: MPCMBroadcastData
)
