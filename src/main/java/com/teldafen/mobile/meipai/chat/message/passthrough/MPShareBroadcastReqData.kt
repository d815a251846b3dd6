package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastWrapperData

/**
 * <pre>
 * desc   : 分享直播广播透传消息
 * </pre>
 */
data class MPShareBroadcastReqData(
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
     * 分享的直播间主播uid
     */
    @SerializedName("aid")
    val aid: Long,

    /**
     * 分享链接
     */
    @SerializedName("shareUrl")
    val shareUrl: String,

    /**
     * 扩展信息
     */
    @SerializedName("extInfo")
    override val extInfo: MPCMBroadcastData
) : MPCMBroadcastWrapperData
