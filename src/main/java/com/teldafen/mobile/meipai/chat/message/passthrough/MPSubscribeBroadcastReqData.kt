package com.teldafen.mobile.meipai.chat.message.passthrough

import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastWrapperData

/**
 * <pre>
 * desc   : 关注主播广播透传消息
 * </pre>
 */
data class MPSubscribeBroadcastReqData(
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
     * 被关注的主播uid
     */
    @SerializedName("aid")
    val aid: Long,

    /**
     * 扩展信息
     */
    @SerializedName("extInfo")
    override val extInfo: MPCMBroadcastData
) : MPCMBroadcastWrapperData
