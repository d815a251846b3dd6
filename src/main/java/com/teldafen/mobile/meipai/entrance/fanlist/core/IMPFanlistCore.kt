package com.teldafen.mobile.meipai.entrance.fanlist.core

import com.teldafen.mobile.meipai.entrance.fanlist.event.FanlistEntranceData
import com.yymobile.core.IBaseCore

/**
 * 粉丝榜（主播钻石贡献）入口
 */
interface IMPFanlistCore : IBaseCore {

    /**
     * 查询主播钻石数；结果以 FanlistEntranceData 发到 RxBus，并缓存在 entranceData。
     * @param uid 主播uid
     * @param actid 直播id
     * @param ver 版本号
     */
    fun queryDiamonCount(uid: Long, actid: String, ver: String)

    /**
     * Last data from a reply or a push; null until one arrives.
     */
    val entranceData: FanlistEntranceData?

    /**
     * 粉丝榜页面地址；liveId is URL-encoded here.
     */
    fun constructEntranceUrl(liveId: String, anchorId: Long, isFromPersonalPage: Boolean, mp: Int): StringBuffer
}
