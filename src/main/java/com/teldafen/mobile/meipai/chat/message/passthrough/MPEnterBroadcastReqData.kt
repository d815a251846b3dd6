package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastWrapperData

/**
 * <pre>
 * desc   : 进场广播透传消息
 * </pre>
 */
data class MPEnterBroadcastReqData(
    /**
     * 发送者uid
     */
    @SerializedName("uid")
    val uid: Long,

    /**
     * 发送者昵称
     */
    @SerializedName("nick")
    val nick: String,

    /**
     * mac
     */
    @SerializedName("mac")
    val mac: String,

    /**
     * 发送者imei
     */
    @SerializedName("imei")
    val imei: String,

    /**
     * 版本渠道信息
     */
    @SerializedName("source")
    val source: String,

    /**
     * 版本信息
     */
    @SerializedName("version")
    val version: String,

    /**
     * 是否是ios用户
     */
    @SerializedName("isIos")
    val isIos: String = "0",

    @SerializedName("aid")
    val aid: Long,

    /**
     * 扩展信息
     */
    @SerializedName("extInfo")
    override val extInfo: MPCMBroadcastData
) : MPCMBroadcastWrapperData
