package com.teldafen.mobile.meipai.task.core

import com.teldafen.mobile.meipai.task.dto.AnchorTaskInfo

import io.reactivex.Single

/**
 *
 * Description: 美拍直播任务接口
 */
interface IMeiPaiLiveTaskCore {
    /**
     * 获取主播任务列表
     */
    fun queryAnchorTaskInfo(): Single<AnchorTaskInfo>
}
