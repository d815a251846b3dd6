/*
 * Bundles the anchor profile with its gift and live task lists; any part the server leaves out
 * stays null.
 */
package com.teldafen.mobile.meipai.task.dto

import com.google.gson.annotations.SerializedName

data class AnchorTaskInfo(
    /**
     * 主播信息
     */
    @SerializedName("anchor") val anchor: AnchorInfo? = null,

    /**
     * 收礼任务列表
     */
    @SerializedName("giftTaskList") val giftTaskList: List<TaskInfo>? = null,

    /**
     * 开播任务列表
     */
    @SerializedName("liveTaskList") val liveTaskList: List<TaskInfo>? = null
)
